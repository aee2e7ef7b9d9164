#!/usr/bin/env bash
# Run by Maven in generate-sources: puts each AAR's classes on the class path (target/classes)
# and makes R and the resource table (target/resources.ap_) with Debian's aapt.
set -e
cd "$(dirname "$0")/target"
rm -rf aar && mkdir -p aar classes generated-sources/r
res=() pkgs=()
for a in aars/*.aar; do
  d=aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  [ -f "$d/res/values/values.xml" ] && sed -i 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|g' "$d/res/values/values.xml"
  [ -d "$d/res" ] && res+=(-S "$d/res") && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F resources.ap_

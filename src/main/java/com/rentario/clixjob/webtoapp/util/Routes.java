package com.rentario.clixjob.webtoapp.util;

import android.content.Context;
import android.net.VpnService;

import com.rentario.clixjob.webtoapp.R;

public class Routes {
    public static void addRoutes(Context context, VpnService.Builder builder, String region) {
        String[] routes;
        if ("chn".equals(region))
            routes = context.getResources().getStringArray(R.array.simple_route);
        else
            routes = new String[]{"0.0.0.0/0"};
        for (String route : routes) {
            String[] split = route.split("/");
            if (split.length == 2) {
                // Entries without exactly one slash are ignored, and addresses starting with "127"
                // are skipped.
                if (split[0].startsWith("127"))
                    continue;
                int bits = Integer.parseInt(split[1]);
                builder.addRoute(split[0], bits);
            }
        }
    }
}

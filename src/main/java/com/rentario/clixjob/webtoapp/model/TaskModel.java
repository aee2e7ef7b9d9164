/*
 * Holds one task's display text, reward label, icon and link as public fields, each set once by
 * the constructor; isCompleted is the only field the constructor doesn't take.
 */
package com.rentario.clixjob.webtoapp.model;

public class TaskModel {
    /**
     * Starts false for every new task and must be set directly, since no method changes it.
     */
    public boolean isCompleted = false;
    public String id;
    public String title;
    public String description;
    public String time;
    public String steps;
    public String reward;          // Reward text
    public String actionText;      // Button label
    public String iconUrl;         // Image
    public String url;

    public TaskModel(String id, String title, String description, String time,
                     String steps, String reward, String actionText,String iconUrl, String url) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.time = time;
        this.steps = steps;
        this.reward = reward;
        this.actionText = actionText;
        this.iconUrl = iconUrl;
        this.url = url;
    }
}

/*
 * Holds one scheduled push firing: the content of a PushConfig paired with one absolute trigger
 * time in milliseconds. Entries compare by that time, so SchedulePushHelper can sort the list and
 * use each alarm's position as its request code, and toString renders an entry for debug logs.
 */
package io.topstory.news.push.schedule;

import java.util.Date;

class AlarmData implements Comparable {

    long time;
    String[] titles;
    String[] descriptions;
    String iconUrl;
    int type;

    @Override
    public int compareTo(Object another) {
        return compareWith((AlarmData) another);
    }

    public int compareWith(AlarmData another) {
        return (int) (this.time - another.time);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("time:").append(new Date(time));
        sb.append(" titles:").append(joinStrings(titles));
        sb.append(" descriptions:").append(joinStrings(descriptions));
        sb.append(" iconUrl:").append(iconUrl);
        sb.append(" type:").append(type);
        return sb.toString();
    }

    private String joinStrings(String[] strs) {
        StringBuilder sb = new StringBuilder();
        for (String str : strs) {
            sb.append(str).append("|");
        }
        return sb.toString();
    }
}

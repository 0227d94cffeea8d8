/*
 * Holds one parsed "schedule_push_config" entry. Titles and subtitles are parallel arrays of equal
 * length, and alarmTimes holds every absolute weekly trigger time derived for the entry.
 */
package io.topstory.news.push.schedule;

import java.util.ArrayList;

class PushConfig {

    final String[] titles;
    final String[] subtitles;
    final String iconUrl;
    final int type;

    final ArrayList<Long> alarmTimes;

    public PushConfig(String[] titles, String[] subtitles, String iconUrl, int type, ArrayList<Long> alarmTimes) {
        this.titles = titles;
        this.subtitles = subtitles;
        this.iconUrl = iconUrl;
        this.type = type;
        this.alarmTimes = alarmTimes;
    }
}

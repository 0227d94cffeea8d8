/*
 * Plain holder for one scene entry, filled from parallel resource arrays by SceneListAdapter and
 * read when binding rows and launching.
 */
package io.topstory.news.scene;

public class SceneItem {
    int id;
    String name;
    String description;
    int imageRes;
    int feature;

    public SceneItem(int id, String name, String description, int imageRes, int feature) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.imageRes = imageRes;
        this.feature = feature;
    }
}

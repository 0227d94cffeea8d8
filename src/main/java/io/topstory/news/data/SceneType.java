/*
 * Numbered scene kinds read through getCode: UNKNOW is -1 and the rest run from 0 to 8 in
 * declaration order.
 */
package io.topstory.news.data;

public enum SceneType {
    UNKNOW(-1),
    DISCOVERY_BANNER(0),
    DISCOVERY_RANKING(1),
    DISCOVERY_SUBSCRIBED(2),
    HOME(3),
    PUSH(4),
    RELATED_NEWS(5),
    HOT_NEWS(6),
    FAVORITES(7),
    SCENE(8),;;

    SceneType(int code){
        this.code=code;
    }

    private int code;

    public int getCode(){
        return code;
    }
}

/*
 * Exposes one shared instance of each generated R resource class as a static field, so code can
 * reach resource ids through ResourceIds.layout, ResourceIds.string and the like. No field holds
 * state of its own; each is only a handle on the static constants of its class.
 */
package io.topstory.news.resources;

import ru.drataren.now.R;

public final class ResourceIds {

    public static final R.anim anim = new R.anim();

    public static final R.array array = new R.array();

    public static final R.attr attr = new R.attr();

    public static final R.color color = new R.color();

    public static final R.dimen dimen = new R.dimen();

    public static final R.drawable drawable = new R.drawable();

    public static final R.id id = new R.id();

    public static final R.layout layout = new R.layout();

    public static final R.string string = new R.string();

    public static final R.style style = new R.style();

    public static final R.xml xml = new R.xml();

    public static final R.styleable styleable = new R.styleable();

    public static final R.integer integer = new R.integer();

    public static final R.bool bool = new R.bool();

}

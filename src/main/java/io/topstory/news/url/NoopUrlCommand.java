package io.topstory.news.url;

/**
 * Returned when the input or url cannot be handled; execute has no effect.
 */
public class NoopUrlCommand extends UrlCommand {

    @Override
    public void execute() {

    }
}

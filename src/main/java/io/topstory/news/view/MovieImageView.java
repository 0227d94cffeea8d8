package io.topstory.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import io.topstory.news.util.NewsUtil;

import java.io.File;

/**
 * Plays a downloaded GIF file with android.graphics.Movie, scaled to the view's width. The file
 * is set first, prepare decodes it and play starts the loop.
 */
public class MovieImageView extends View {

    private File movieFile;
    private Movie movie;
    private boolean playing;
    private long movieStart;

    public MovieImageView(Context context) {
        this(context, null);
    }

    public MovieImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieFile(File file) {
        movieFile = file;
    }

    /**
     * A missing or undecodable file leaves nothing to play, and the view stays empty.
     */
    public void prepare() {
        playing = false;
        movie = null;
        byte[] data = NewsUtil.readFileBytes(movieFile);
        if (data != null) {
            movie = Movie.decodeByteArray(data, 0, data.length);
        }
        requestLayout();
        invalidate();
    }

    /**
     * Starts from the first frame and loops until reset.
     */
    public void play() {
        if (movie != null) {
            playing = true;
            movieStart = 0;
            invalidate();
        }
    }

    /**
     * Stops playback and forgets the file, so a recycled view shows nothing of the previous GIF.
     */
    public void reset() {
        playing = false;
        movie = null;
        movieFile = null;
        requestLayout();
        invalidate();
    }

    /**
     * The width comes from the parent; the height keeps the GIF's aspect ratio, e.g. a 200x100
     * GIF in a 1080 px wide view is 540 px high.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null || movie.width() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = resolveSize(movie.width(), widthMeasureSpec);
        int height = (int) ((float) movie.height() * width / movie.width());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (movie == null || movie.width() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A GIF that reports no duration is treated as one second long.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime(playing ? (int) ((now - movieStart) % duration) : 0);

        float scale = (float) getWidth() / movie.width();
        canvas.save();
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();

        if (playing) {
            postInvalidateOnAnimation();
        }
    }
}

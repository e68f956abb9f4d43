/*
 * A RecyclerView that damps flings: fling scales the vertical velocity to 90% before passing it to
 * the standard implementation. The context is stored only by the one-argument constructor.
 */
package zenbezo.xxplayer.hotvideoplayer.Utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecyclerView extends RecyclerView {

    /**
     * Stays null when either attribute constructor is used.
     */
    Context context;

    public MyRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The compound assignment truncates back to int: 1555 becomes 1399.5 and then 1399.
        velocityY *= 0.9;
        return super.fling(velocityX, velocityY);
    }
}

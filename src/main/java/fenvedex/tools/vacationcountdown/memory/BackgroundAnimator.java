/*
 * Swaps a button's background at the end of a near-instant animation and then grows the button
 * back in horizontally. The animation listens to itself. When its run ends, onAnimationEnd sets
 * the stored drawable and starts a 200 ms scale on the same button, which getExpand then returns.
 */
package fenvedex.tools.vacationcountdown.memory;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

public class BackgroundAnimator extends Animation implements Animation.AnimationListener {

    private Button view;
    private Drawable background;
    private Drawable back;
    public ScaleAnimation expand;


    public BackgroundAnimator(Button view, Drawable background) {
        this.view = view;
        this.background = background;
        // A 1 ms run makes the animation end almost at once, so the background swap follows the
        // start with no visible delay.
        this.setDuration(1);
        this.setAnimationListener(this);
    }

    /**
     * Stays null until this animation has ended once.
     */
    public ScaleAnimation getExpand(){
        return expand;
    }

   @Override
    public boolean hasEnded() {
        return super.hasEnded();
    }

    @Override
    public void onAnimationStart(Animation animation) {



    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.setBackgroundDrawable(background);
        // Width grows from 1% to full while height stays at 1. The pivot is half the view's width
        // and its bottom edge, so the button widens out from its centre.
        expand = new ScaleAnimation(0.01f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, .5F, Animation.RELATIVE_TO_SELF, 1f);
        expand.setStartOffset(0);
        expand.setDuration(200);
        this.view.startAnimation(expand);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void setDuration(long durationMillis) {
        super.setDuration(durationMillis);
    }

    @Override
    public void setStartOffset(long startOffset) {
        super.setStartOffset(startOffset);

    }

    @Override
    public void start() {
        super.start();

    }


}

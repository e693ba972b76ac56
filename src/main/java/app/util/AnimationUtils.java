/*
 * Provides two one-shot view animations: a slide with a slight fade whose vertical move uses a
 * damped-sine interpolator, and a height expansion driven frame by frame through layout params.
 * Both return at once and do nothing for a null view or a negative amount.
 */
package app.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

public abstract class AnimationUtils
{

    private static String alphaProperty = "alpha";
    private static String translationProperty = "translationY";

    public static class ElasticInterpolator
        implements android.view.animation.Interpolator
    {
        private float tension;

        public ElasticInterpolator(float tension)
        {
            this.tension = tension;
        }

        @Override
        public float getInterpolation(float input)
        {
            // For tension 0.4: at input 0 the sine term is sin(-π/2) = -1, giving 1·(-1)+1 = 0; at
            // input 1 the decay factor 2^-10 ≈ 0.001 times sin(4.5π) = 1 gives about 1.001, so the
            // curve swings past 1 and settles near it.
            return (float) (Math.pow(2, -10 * input) * Math.sin((input -
                tension / 4) * Math.PI * 2 / tension) + 1);
        }
    }

    // 将界面上的任意View淡入淡出效果的属性动画
    public static void fadeSlideIn(final View view, final int offsetY)
    {
        if (view != null && offsetY >= 0)
        {
            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(
                view,
                translationProperty,
                new float[]
            { offsetY, 0f });
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
                view,
                alphaProperty,
                new float[]
            { 0.9f, 1f });
            translationAnimator.setInterpolator(new ElasticInterpolator(0.4f));
            AnimatorSet set = new AnimatorSet();
            set.play(alphaAnimator).with(translationAnimator);
            set.setDuration(800);// 800毫秒
            set.start();
        }
    }

    // 将View的高度从0展开到targetHeight
    public static void expand(final View view, final int targetHeight)
    {
        if (view != null && targetHeight >= 0)
        {
            ValueAnimator animator = ValueAnimator.ofInt(0, targetHeight);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    // Each frame writes the animated height into the view's layout params, which
                    // must be non-null, and reapplies them so the parent lays the view out again;
                    // the last frame sets exactly targetHeight.
                    android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.height = (Integer) animation.getAnimatedValue();
                    view.setLayoutParams(params);
                }
            });
            animator.setDuration(300);
            animator.start();
        }
    }
}

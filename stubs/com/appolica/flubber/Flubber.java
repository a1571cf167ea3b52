// Stand-in for the com.appolica.flubber animation library (not served by any registry): only the members this app calls.
package com.appolica.flubber;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Builds a slide-in animation for a view:
 * {@code Flubber.with().animation(preset).repeatCount(n).duration(ms).createFor(view).start()}.
 */
public final class Flubber {

    public enum AnimationPreset {
        SLIDE_DOWN,
        SLIDE_LEFT
    }

    private Flubber() {
    }

    public static AnimationBuilder with() {
        return new AnimationBuilder();
    }

    public static final class AnimationBuilder {
        private AnimationPreset preset;
        private int repeatCount = 0;
        private long duration = 300;

        AnimationBuilder() {
        }

        public AnimationBuilder animation(AnimationPreset preset) {
            this.preset = preset;
            return this;
        }

        public AnimationBuilder repeatCount(int repeatCount) {
            this.repeatCount = repeatCount;
            return this;
        }

        public AnimationBuilder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Animator createFor(final View view) {
            if (preset == null) {
                throw new IllegalStateException("No animation preset set");
            }
            final AnimationPreset p = preset;
            // Goes from 1 (fully offset) to 0 (in place).
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
            animator.setDuration(duration);
            animator.setRepeatCount(repeatCount);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float offset = (Float) animation.getAnimatedValue();
                    if (p == AnimationPreset.SLIDE_DOWN) {
                        view.setTranslationY(-offset * view.getHeight());
                    } else {
                        view.setTranslationX(offset * view.getWidth());
                    }
                }
            });
            return animator;
        }
    }
}

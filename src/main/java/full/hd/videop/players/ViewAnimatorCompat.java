/*
 * Wraps a View for chained property animations through the support library's
 * ViewPropertyAnimatorCompat. animate() returns a new AnimatorBuilder, whose setters pass alpha,
 * translation, duration and delay to the animator from ViewCompat.animate and return the builder
 * for chaining. Each builder installs a ListenerAdapter that calls the builder's optional start,
 * end and cancel callbacks. runOnPreDraw lets a caller act once, just before the view's next draw.
 */
package full.hd.videop.players;

import android.view.View;
import android.view.ViewTreeObserver;

class ViewAnimatorCompat {

    View view;

    public ViewAnimatorCompat(View v) {
        view = v;
    }


    public static ViewAnimatorCompat of(View view) {
        return new ViewAnimatorCompat(view);
    }

    public ViewAnimatorCompat.AnimatorBuilder animate() {
        return new ViewAnimatorCompat.AnimatorBuilder(this);
    }

    public ViewAnimatorCompat setTranslationY(float translation) {
        // Applies the offset at once with no animation, and does nothing when the view is null.
        if (view != null)
            android.support.v4.view.ViewCompat.setTranslationY(view, translation);
        return this;
    }

    public void runOnPreDraw(final AnimatorCallbacks.PreDrawAction callback) {
        // The view must be non-null here; only the later callback checks for null.
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (view != null) {
                            ViewTreeObserver vto = view.getViewTreeObserver();
                            // The listener removes itself from the current observer on the first
                            // pre-draw, so the callback runs once per registration.
                            vto.removeOnPreDrawListener(this);
                            if (callback != null)
                                callback.onPreDraw(ViewAnimatorCompat.this);
                        }
                        // Returning false cancels the current drawing pass.
                        return false;
                    }
                });
    }

    static class ListenerAdapter implements android.support.v4.view.ViewPropertyAnimatorListener {

        /**
         * Callbacks are read from the builder when each event fires, so setting them after the
         * chain was built still takes effect.
         */
        AnimatorBuilder builder;

        public ListenerAdapter(AnimatorBuilder b) {
            builder = b;
        }

        /**
         * Start, end and cancel forward to the start, end and cancel listeners; unset listeners are
         * skipped.
         */
        @Override
        public void onAnimationStart(View view) {
            if (builder != null && builder.startListener != null)
                builder.startListener.onStart();
        }

        @Override
        public void onAnimationEnd(View view) {
            if (builder != null && builder.endListener != null)
                builder.endListener.onEnd();
        }

        @Override
        public void onAnimationCancel(View view) {
            if (builder != null && builder.cancelListener != null)
                builder.cancelListener.onCancel();
        }
    }

    public static class AnimatorBuilder {

        final android.support.v4.view.ViewPropertyAnimatorCompat animatorCompat;
        final ViewAnimatorCompat owner;

        AnimatorCallbacks.EndAction endListener;
        AnimatorCallbacks.CancelAction cancelListener;
        AnimatorCallbacks.StartAction startListener;


        AnimatorBuilder(ViewAnimatorCompat target) {
            // Each builder wraps the animator obtained for the owner's view and replaces that
            // animator's listener with one bound to this builder.
            animatorCompat = android.support.v4.view.ViewCompat.animate(target.view);
            owner = target;
            animatorCompat
                    .setListener(new ListenerAdapter(this));
        }

        public ViewAnimatorCompat.AnimatorBuilder setAlpha(float alpha) {
            animatorCompat.alpha(alpha);
            return this;
        }

        public ViewAnimatorCompat.AnimatorBuilder translationY(float from, float translation) {
            // The start offset is set at once through owner, while the end translation is animated
            // through the builder.
            owner.setTranslationY(from);
            translationY(translation);
            return this;
        }


        public ViewAnimatorCompat.AnimatorBuilder setDuration(long duration) {
            animatorCompat.setDuration(duration);
            return this;
        }

        public ViewAnimatorCompat.AnimatorBuilder of(View next) {
            ViewAnimatorCompat helper = new
                    ViewAnimatorCompat(next);
            // The start delay goes to the animator obtained for next, and then a second builder
            // from helper.animate() is returned; listeners set on this builder are not carried
            // over.
            helper.animate().setStartDelay(animatorCompat.getStartDelay());
            return helper.animate();
        }


        /**
         * Listeners are only stored here; ListenerAdapter calls them when the animator reports an
         * event.
         */
        public ViewAnimatorCompat.AnimatorBuilder setEndListener(AnimatorCallbacks.EndAction listener) {
            endListener = listener;
            return this;
        }

        public ViewAnimatorCompat.AnimatorBuilder setStartListener(AnimatorCallbacks.StartAction listener) {
            startListener = listener;
            return this;
        }

        public ViewAnimatorCompat.AnimatorBuilder translationY(float translation) {
            // Animates to an absolute translation, starting from wherever the view currently sits.
            animatorCompat.translationY(translation);

            return this;
        }


        public ViewAnimatorCompat.AnimatorBuilder setStartDelay(long delay) {
            animatorCompat.setStartDelay(delay);
            return this;
        }


    }

    public static class AnimatorCallbacks {

        public interface StartAction {
            void onStart();
        }

        public interface EndAction {
            void onEnd();
        }

        public interface PreDrawAction {
            void onPreDraw(ViewAnimatorCompat view);
        }

        public interface CancelAction {
            void onCancel();
        }

    }
}

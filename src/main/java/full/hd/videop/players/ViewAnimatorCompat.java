package full.hd.videop.players;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Fluent wrapper around one view; builders hold the start, end and cancel listeners.
 */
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

    public ViewAnimatorCompat setAlpha(float alpha) {
        // A null view is ignored here, unlike runOnPreDraw, which needs a non-null view.
        if (view != null)
            android.support.v4.h.s.a(view, alpha);
        return this;
    }

    public void runOnPreDraw(final AnimatorCallbacks.PreDrawAction callback) {
        // The listener removes itself on the first pre-draw, so the callback runs at most once.
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (view != null) {
                            ViewTreeObserver vto = view.getViewTreeObserver();
                            vto.removeOnPreDrawListener(this);
                            if (callback != null)
                                callback.onPreDraw(ViewAnimatorCompat.this);
                        }
                        // Returning false cancels that frame's draw, so the callback can change
                        // the view before it is shown.
                        return false;
                    }
                });
    }

    static class ListenerAdapter implements android.support.v4.h.x {

        AnimatorBuilder builder;

        public ListenerAdapter(AnimatorBuilder b) {
            builder = b;
        }

        /**
         * a, b and c forward to the cancel, end and start listeners; unset listeners are skipped.
         */
        @Override
        public void a(View view) {
            if (builder != null && builder.cancelListener != null)
                builder.cancelListener.onCancel();
        }

        @Override
        public void b(View view) {
            if (builder != null && builder.endListener != null)
                builder.endListener.onEnd();
        }

        @Override
        public void c(View view) {
            if (builder != null && builder.startListener != null)
                builder.startListener.onStart();
        }
    }

    public static class AnimatorBuilder {

        final android.support.v4.h.w animatorCompat;
        final ViewAnimatorCompat owner;

        /**
         * Listeners are read only when a callback fires, so they may be set after the builder is
         * built.
         */
        AnimatorCallbacks.EndAction endListener;
        AnimatorCallbacks.CancelAction cancelListener;
        AnimatorCallbacks.StartAction startListener;


        AnimatorBuilder(ViewAnimatorCompat target) {
            animatorCompat = android.support.v4.h.s.k(target.view);
            owner = target;
            animatorCompat
                    .a(new ListenerAdapter(this));
        }

        public ViewAnimatorCompat.AnimatorBuilder setAlpha(float alpha) {
            animatorCompat.a(alpha);
            return this;
        }

        public ViewAnimatorCompat.AnimatorBuilder setAlphaAndTranslation(float alpha, float translation) {
            // Alpha goes through owner.setAlpha, not this builder, while translation goes through
            // the builder.
            owner.setAlpha(alpha);
            setTranslation(translation);
            return this;
        }


        public ViewAnimatorCompat.AnimatorBuilder setDuration(long duration) {
            animatorCompat.a(duration);
            return this;
        }

        public ViewAnimatorCompat.AnimatorBuilder chainTo(View next) {
            ViewAnimatorCompat helper = new
                    ViewAnimatorCompat(next);
            helper.animate().setStartDelay(animatorCompat.b());
            return helper.animate();
        }


        public ViewAnimatorCompat.AnimatorBuilder setEndListener(AnimatorCallbacks.EndAction listener) {
            endListener = listener;
            return this;
        }

        public ViewAnimatorCompat.AnimatorBuilder setCancelListener(AnimatorCallbacks.CancelAction listener) {
            cancelListener = listener;
            return this;
        }

        public ViewAnimatorCompat.AnimatorBuilder setTranslation(float translation) {
            animatorCompat.b(translation);

            return this;
        }


        public ViewAnimatorCompat.AnimatorBuilder setStartDelay(long delay) {
            // b(long) and b(float) are different overloads; the long parameter selects this one,
            // setTranslation uses the float one.
            animatorCompat.b(delay);
            return this;
        }


    }

    /**
     * Single-method interfaces so callers can pass lambdas or anonymous classes.
     */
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

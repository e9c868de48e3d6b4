package com.ifttt.sparklemotion;

import android.view.View;

import com.ifttt.sparklemotion.animations.TranslationAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for SparkleMotion's Decor: a view shown over the pager while its page is on screen;
 * with slideOut it moves out with the page when the next one comes in.
 */
public class Decor {

    final View view;
    final Page page;
    final boolean slideOut;
    final boolean layer;
    final List<TranslationAnimation> animations = new ArrayList<>();

    private Decor(Builder builder) {
        view = builder.view;
        page = builder.page;
        slideOut = builder.slideOut;
        layer = builder.layer;
    }

    public static class Builder {

        private final View view;
        private Page page = Page.singlePage(0);
        private boolean slideOut;
        private boolean layer;

        public Builder(View view) {
            this.view = view;
        }

        public Builder setPage(Page page) {
            this.page = page;
            return this;
        }

        public Builder slideOut() {
            slideOut = true;
            return this;
        }

        /**
         * Draws the decor through a hardware layer.
         */
        public Builder withLayer() {
            layer = true;
            return this;
        }

        public Decor build() {
            return new Decor(this);
        }
    }
}

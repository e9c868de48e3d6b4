package com.ifttt.sparklemotion;

/**
 * Stand-in for SparkleMotion's Page: the pager page a decor and its animations belong to.
 */
public class Page {

    final int index;

    private Page(int index) {
        this.index = index;
    }

    public static Page singlePage(int index) {
        return new Page(index);
    }
}

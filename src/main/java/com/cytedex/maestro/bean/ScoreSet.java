/*
 * Collects the points of one fortune line; once the set is filled, finish() works out each point's
 * trend and the labels of the extremes. finish never sets maxScore or minScore. The code that adds
 * points keeps them, starting from the sentinel values that clear() sets.
 */
package com.cytedex.maestro.bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The points of one fortune line, with the highest and lowest score and their labels.
 */
public class ScoreSet {
    public long baseTime;
    public List<ScoreBean> scores = new ArrayList<>();
    public int maxScore;
    public int minScore;
    public String maxLabel = "";
    public String minLabel = "";

    public ScoreSet() {
        clear();
    }

    /** Empties the set; the first score added then sets both maxScore and minScore. */
    public void clear() {
        scores.clear();
        baseTime = 0;
        // Sentinels: any real score is above MIN_VALUE and below MAX_VALUE, so the first score
        // added replaces both.
        maxScore = Integer.MIN_VALUE;
        minScore = Integer.MAX_VALUE;
        maxLabel = "";
        minLabel = "";
    }

    /**
     * Sets each point's trend (its change from the point before; 0 for the first) and the labels
     * of the first highest and first lowest point: their time in the type's date format.
     */
    public void finish(ScoreType type) {
        // No locale is passed, so the device's default locale applies.
        SimpleDateFormat format = new SimpleDateFormat(type.getDateFormat());
        for (int i = 0; i < scores.size(); i++) {
            ScoreBean bean = scores.get(i);
            bean.trend = i == 0 ? 0 : bean.score - scores.get(i - 1).score;
        }
        for (ScoreBean bean : scores) {
            // Only the first matching point fills a label. If maxScore or minScore is still its
            // sentinel, no point matches and that label stays empty. A second call without clear()
            // keeps the labels already set.
            if (bean.score == maxScore && maxLabel.isEmpty()) {
                maxLabel = format.format(bean.time);
            }
            if (bean.score == minScore && minLabel.isEmpty()) {
                minLabel = format.format(bean.time);
            }
        }
    }
}

/*
 * Holds one plotted point. The constructor leaves trend at 0, and ScoreSet.finish fills it.
 */
package com.cytedex.maestro.bean;

/**
 * One point of the fortune line: its label, score and time (ms); trend is the change from the
 * point before.
 */
public class ScoreBean {
    public String label;
    public int score;
    public long time;
    public int trend;

    public ScoreBean(String label, int score, long time) {
        this.label = label;
        this.score = score;
        this.time = time;
    }
}

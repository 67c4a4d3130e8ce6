/*
 * Lists the six fortune categories with their display names and house offsets. By the
 * counting-back rule, TaoHua's 6 picks the seventh house from the period's house, and ChuXing's 4
 * picks the ninth.
 */
package com.cytedex.maestro.bean;

/**
 * The fortune categories, in the order of the fortune-type names the activities list. The offset
 * picks the house the category reads, counted back from the period's house: offset 0 is the
 * period's own (first) house, 11 its second, 8 its fifth.
 */
public enum FortuneCategory {
    ZongHe("综合运", 0),
    TaoHua("桃花运", 6),
    YouXi("游戏运", 8),
    ChuXing("出行运", 4),
    FuMu("父母运", 9),
    CaiYun("财富运", 11);

    private final String name;
    private final int offset;

    FortuneCategory(String name, int offset) {
        this.name = name;
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public String getName() {
        return name;
    }
}

package com.games.art.pic.color.network.result;

import java.util.List;

/**
 * The answer to getpalettesv3: every palette, stored by GPUColorActivity as Palettes rows.
 */
public class PalettesListResult {
    private String status;
    private List<PalettesBean> palettes;

    public List<PalettesBean> getPalettes() {
        return palettes;
    }

    /**
     * One palette. color is a comma list of "#rrggbb" entries, or of "#a-#b" pairs for a gradient
     * palette; palettes_type is 1 for normal, 2 for shades and 3 for gradient; free is 0 for a
     * palette that needs a subscription.
     */
    public static class PalettesBean {
        private int id;
        private String name;
        private int palettes_type;
        private int index;
        private int free;
        private int status;
        private String color;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPalettes_type() {
            return palettes_type;
        }

        public int getIndex() {
            return index;
        }

        public int getFree() {
            return free;
        }

        public int getStatus() {
            return status;
        }

        public String getColor() {
            return color;
        }
    }
}

/*
 * The market reads a row's name, description, price and image from the same position. The arrays
 * are kept without copying, so setDescription also writes into the caller's array.
 */
package com.dratalix.mert.blockbustersquestionsql;

/**
 * The rows of the market: four parallel arrays indexed by the same position.
 */
class MarketItems {
    private String[] names;
    private String[] descriptions;
    private int[] prices;
    private int[] imageIds;

    public MarketItems(String[] names, String[] descriptions, int[] prices, int[] imageIds) {
        this.names = names;
        this.descriptions = descriptions;
        this.prices = prices;
        this.imageIds = imageIds;
    }

    /**
     * Returns the names array itself, so changes made by a caller show in later getName calls.
     */
    public String[] getTitles() {
        return names;
    }

    public String getName(int position) {
        return names[position];
    }

    public String getInfo(int position) {
        return descriptions[position];
    }

    public void setDescription(int position, String description) {
        descriptions[position] = description;
    }

    /**
     * A position outside any of the arrays throws ArrayIndexOutOfBoundsException.
     */
    public int getPrice(int position) {
        return prices[position];
    }

    public int getImageResource(int position) {
        return imageIds[position];
    }
}

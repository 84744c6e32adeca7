/*
 * Backing data of a purchase list: a row's title, cost text, image and info all come from the same
 * position in each array.
 */
package com.dratalix.mert.blockbustersquestionsql;

/**
 * Four parallel arrays indexed by the same position. They are held by reference, so a setPrice
 * change shows on the next getView. An out-of-range position throws
 * ArrayIndexOutOfBoundsException.
 */
class PurchaseItemList {
    private String[] costs;
    private String[] titles;
    private String[] infos;
    private int[] imageIds;

    /**
     * The arguments come in the order titles, costs, images, infos, which is not the field order.
     * Swapping two String arrays by mistake still compiles.
     */
    public PurchaseItemList(String[] titles, String[] costs, int[] imageIds, String[] infos) {
        this.titles = titles;
        this.imageIds= imageIds;
        this.costs = costs;
        this.infos = infos;
    }

    public String getTitle(int position){
        return titles[position];
    }

    /**
     * The cost is stored as display text, not as a number.
     */
    public void setPrice(int position, String cost) {
        costs[position] = cost;
    }

    public String[] getTitles(){
        return titles;
    }

    public int getImageResource(int position) {
        return imageIds[position];
    }

    public String getCost(int position){
        return costs[position];
    }
    public String getInfo(int position)
    {return infos[position];}

}

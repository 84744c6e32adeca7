/*
 * Holds one cell of a 25-cell board numbered 0 to 24: its type, group, score, mark and a fixed
 * list of adjacent cells. The constructor derives the neighbour list from the index once, and
 * isNeighbor answers adjacency by scanning it. Score starts at 100, and score and mark change only
 * through their setters.
 */
package com.dratalix.mert.blockbustersquestionsql;

public class BoardCell {

    private int type; //1 for special
    /**
     * Starts at 100 from the constructor.
     */
    private int score;
    /**
     * Stays 0 until setMark is called.
     */
    private int mark;
    private int index;
    private int group;
    /**
     * Indices of adjacent cells; interior cells such as 6, 12 or 18 list six, edge cells fewer,
     * and cells 0 and 20 only two.
     */
    private int[] neighbors;

    public BoardCell(int index, int type, int group)
    {
        this.index = index;
        this.type = type;
        this.group = group;

        computeNeighbors();
        score = 100;
    }

    /**
     * Fixed table lookup by index, e.g. 12 lists 6, 11, 16, 17, 13 and 7. An index outside 0 to 24
     * matches no branch, so neighbors stays null and isNeighbor then throws NullPointerException.
     */
    public void computeNeighbors()
    {
        if(index == 0)
        {
            neighbors = new int[] {1,5};
        }
        else if(index == 1)
        {
            neighbors = new int[] {0,5,2,6};
        }
        else if(index == 2)
        {
            neighbors = new int[] {1,6,3,7};
        }
        else if(index == 3)
        {
            neighbors = new int[] {2,7,4,8};
        }
        else if(index == 4)
        {
            neighbors = new int[] {3,8,9};
        }
        else if(index == 5)
        {
            neighbors = new int[] {0,1,6,11,10};
        }
        else if(index == 6)
        {
            neighbors = new int[] {1,5,11,12,7,2};
        }
        else if(index == 7)
        {
            neighbors = new int[] {2,6,12,13,8,3};
        }
        else if(index == 8)
        {
            neighbors = new int[] {3,7,13,14,9,4};
        }
        else if(index == 9)
        {
            neighbors = new int[] {4,8,14};
        }
        else if(index == 10)
        {
            neighbors = new int[] {5,11,15};
        }
        else if(index == 11)
        {
            neighbors = new int[] {5,10,15,16,12,6};
        }
        else if(index == 12)
        {
            neighbors = new int[] {6,11,16,17,13,7};
        }
        else if(index == 13)
        {
            neighbors = new int[] {7,12,17,18,14,8};
        }
        else if(index == 14)
        {
            neighbors = new int[] {8,13,18,19,9};
        }
        else if(index == 15)
        {
            neighbors = new int[] {10,11,16,21,20};
        }
        else if(index == 16)
        {
            neighbors = new int[] {11,15,21,22,17,12};
        }
        else if(index == 17)
        {
            neighbors = new int[] {12,16,22,23,18,13};
        }
        else if(index == 18)
        {
            neighbors = new int[] {13,17,23,24,19,14};
        }
        else if(index == 19)
        {
            neighbors = new int[] {14,18,24};
        }
        else if(index == 20)
        {
            neighbors = new int[] {15,21};
        }
        else if(index == 21)
        {
            neighbors = new int[] {20,15,16,22};
        }
        else if(index == 22)
        {
            neighbors = new int[] {21,16,17,23};
        }
        else if(index == 23)
        {
            neighbors = new int[] {22,17,18,24};
        }
        else if(index == 24)
        {
            neighbors = new int[] {19,18,23};
        }
    }

    /**
     * Linear scan of the neighbour list; e.g. cell 12 answers true for 7 and false for 18.
     */
    public boolean isNeighbor(int cell)
    {
        for(int i=0; i<neighbors.length; i++)
        {
            if(neighbors[i] == cell)
                return true;
        }
        return false;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    /**
     * Only type 1 is special; every other value, including the default 0, is not.
     */
    public boolean isSpecial()
    {
        if(type == 1)
            return true;

        return false;
    }

    public int getGroup()
    {
        return group;
    }

    public void setMark(int mark)
    {
        this.mark = mark;
    }

    public int getType()
    {
        return type;
    }

    public int getScore()
    {
        return score;
    }

    public int getMark()
    {
        return mark;
    }

}

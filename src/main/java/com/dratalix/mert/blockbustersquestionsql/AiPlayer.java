/*
 * Picks the next board cell for a computer player and holds its difficulty settings.
 * applyDifficulty matches the level label to a random budget range and an accuracy. chooseBlock
 * returns the first type 1 cell while no flagged type 1 cell exists. After that it runs a
 * breadth-first search from currentStart over cells not of type 0, writing scores and marks into
 * the cells. It then follows the marks back from the type 3 cell and returns the first step of
 * that path.
 */
package com.dratalix.mert.blockbustersquestionsql;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AiPlayer {

	/**
	 * Shared by every instance; set when chooseBlock returns a start cell and used as the search
	 * origin on later calls.
	 */
	public static int currentStart;
	
	/**
	 * One flag per cell index for all instances; chooseBlock reads nodes only at flagged indexes,
	 * so each flagged index must lie within nodes.
	 */
	public static boolean[] selectedStarts;
	BoardCell[] nodes;
	/**
	 * Cells waiting to be expanded, taken from the front so they are handled in the order found.
	 */
	List<Integer> frontier;
	/**
	 * Cells already expanded; neither list is cleared here, so both carry over between calls on
	 * one instance.
	 */
	List<Integer> settled;
	
	private int budget;
	private double accuracy;
	private String aiLevelName;
	
	static {
		selectedStarts = new boolean[25];
	}
	
	public AiPlayer(String level) {
		frontier = new ArrayList<Integer>();
		settled = new ArrayList<Integer>();
		aiLevelName = level;
		applyDifficulty();
	}
	
	/**
	 * The array is kept as given, not copied, so chooseBlock writes scores and marks into the
	 * caller's cells.
	 */
	public AiPlayer(BoardCell[] nodes) {
		this.nodes = nodes;
		
		frontier = new ArrayList<Integer>();
		settled = new ArrayList<Integer>();
	}
	
	public int getBudget() {
		return budget;
	}
	
	public void setStartSelected(int startPosition, boolean status) {
		selectedStarts[startPosition] = status;
	}
	
	public double getAccuracy() {
		return accuracy;
	}
	
	/**
	 * Ranges are inclusive: the first label gives a budget of 20 to 30 (nextInt(11) is 0..10) at
	 * 0.5 accuracy, the sixth gives 5 to 9 at 1.0.
	 */
	public void applyDifficulty() {
		if (aiLevelName.equals(PrefsStore.slotLabels[0])) {
			budget = new Random().nextInt(11) + 20;
			accuracy = 0.5;
		} else if (aiLevelName.equals(PrefsStore.slotLabels[1])) {
			budget = new Random().nextInt(6) + 15;
			accuracy = 0.6;
		} else if (aiLevelName.equals(PrefsStore.slotLabels[2])) {
			budget = new Random().nextInt(6) + 10;
			accuracy = 0.8;
		} else if (aiLevelName.equals(PrefsStore.slotLabels[3])) {
			budget = new Random().nextInt(4) + 9;
			accuracy = 0.9;
		} else if (aiLevelName.equals(PrefsStore.slotLabels[4])) {
			budget = new Random().nextInt(4) + 7;
			accuracy = 1.0;
		} else if (aiLevelName.equals(PrefsStore.slotLabels[5])) {
			budget = new Random().nextInt(5) + 5;
			accuracy = 1.0;
		} else {
			// unknown level: leave the values unchanged
			return;
		}
	}

	public int chooseBlock() {

		// check whether the AI has already selected a start block
		boolean startChosen = false;
		Integer blackPosition = 0;
		for (int i = 0; i < selectedStarts.length; i++) {
			// A flagged cell counts only while it is still of type 1.
			if (selectedStarts[i] && nodes[i].getType() == 1) {
				Log.i("MYTAG", "Start block has been selected before by AI");
				startChosen = true;
			}
		}

		// if not, choose the first start block
		if (!startChosen) {
			for (int i = 0; i < nodes.length; i++) {
				if (nodes[i].getType() == 1) {
					Log.i("MYTAG", "Start block " + i + " is being chosen by AI");
					currentStart = i;
					return i;
				}
			}
		}

		// otherwise search the shortest path from the current start
		int startPosition = currentStart;
		for (int i = 0; i < nodes.length; i++) {
			// If several cells have type 3, the last one wins.
			if (nodes[i].getType() == 3) {
				blackPosition = i;
			}
		}
		// Cells take a new score only when theirs is higher, so they must start above any
		// reachable distance.
		nodes[startPosition].setScore(0);
		frontier.add(startPosition);

		// running neighbors first
		for (int i = 0; i < nodes.length; i++) {
			// The same step as one pass of the loop below, applied to the start cell.
			if (nodes[i].getType() != 0 && nodes[i].isNeighbor(startPosition)) {
				if (!settled.contains(i)) {
					int currentScore = nodes[i].getScore();
					int probableScore = nodes[startPosition].getScore() + 1;
					if (probableScore < currentScore) {
						nodes[i].setScore(probableScore);
						nodes[i].setMark(startPosition);
						frontier.add(i);
					}
				}
			}
		}
		settled.add(startPosition);
		frontier.remove((Integer) startPosition);
		
		while (frontier.size() != 0) {
			// With every step costing 1, taking the oldest entry gives breadth-first order, so a
			// cell's first score is its shortest distance.
			int nonSettledNode = frontier.get(0);	
			// running neighbors
			for (int i = 0; i < nodes.length; i++) {
				if (nodes[i].getType() != 0 && nodes[i].isNeighbor(nonSettledNode)) {
					if (!settled.contains(i)) {
						int currentScore = nodes[i].getScore();
						int probableScore = nodes[nonSettledNode].getScore() + 1;
						if (probableScore < currentScore) {
							nodes[i].setScore(probableScore);
							nodes[i].setMark(nonSettledNode);
							frontier.add(i);
						}
					}
				}
			}
			settled.add(nonSettledNode);
			frontier.remove((Integer) nonSettledNode);
		}
		
		Log.i("MYTAG", "Visited Nodes consumed.");
		Log.i("MYTAG", "Settled Nodes: " + settled);
		Log.i("MYTAG", "Visited Nodes: " + frontier);
		
		// backtrack from black end
		Integer previousCell = 0;
		Integer currentMark = blackPosition;
		// Example: path 4, 9, 14 with 4 as start and 14 black; 14's mark is 9, not the start, so
		// move to 9; 9's mark is 4, so 9 is returned.
		while (true) {
			previousCell = nodes[currentMark].getMark();
			if (previousCell == startPosition) {
				Log.i("MYTAG", "Selected Block will Be: " + currentMark);
				return currentMark;
			} else {
				currentMark = previousCell;
			}
		}
		
	}
	
}

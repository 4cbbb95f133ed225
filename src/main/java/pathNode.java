/**
 * 寻路节点: one cell of AI.searchPath, linked back to the cell it was reached from.
 */
class pathNode {
	public pathNode father;
	public int gx;
	public int gy;
	public int dis = 0;		// 到目标的距离
	public int door = 0;	// 开阔格子的权重

	public pathNode(pathNode father, int gx, int gy) {
		this.father = father;
		this.gx = gx;
		this.gy = gy;
	}

	/**
	 * Grid distance to the goal, counted in steps along the axes.
	 */
	public void getDistance(int to_gx, int to_gy, byte block[][]) {
		dis = Math.abs(to_gx - gx) + Math.abs(to_gy - gy);
	}

	/**
	 * 1 when none of the four neighbours is blocked (NONE_BLOCK and ROLE_BLOCK are free, the
	 * map edge blocks), else 0, so that the walk keeps off walls and turns round their ends.
	 */
	public void getDoor(byte block[][]) {
		door = (isFree(block, gx - 1, gy) && isFree(block, gx + 1, gy)
				&& isFree(block, gx, gy - 1) && isFree(block, gx, gy + 1)) ? 1 : 0;
	}

	private static boolean isFree(byte block[][], int x, int y) {
		return y >= 0 && y < block.length && x >= 0 && x < block[y].length
				&& (block[y][x] == Resource.NONE_BLOCK || block[y][x] == Resource.ROLE_BLOCK);
	}
}

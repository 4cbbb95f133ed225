/**
 * 点信息
 *
 */
class Point {
	// g_x坐标
	public int gx = 0;
	// g_y坐标
	public int gy = 0;

	public Point() {
	}

	/**
	 * Stores the two coordinates exactly as given, without checks.
	 */
	public Point(int x, int y) {
		gx = x;
		gy = y;
	}

}

/**
 * A particle with a position, a per-update displacement, a life count and a size. Each update
 * moves pos by direct, decrements life and subtracts degradation from size, and isDead reports
 * when either reaches zero.
 */
class Particle{
	public int life = 64;
	public int degradation = 0;
	public int vel[] = new int[]{0,0,0};
	public int pos[] = new int[]{0,0,0};
	public int color = 0xffffff;
	public int direct[] = new int[]{0,0,0};
	public int weight = 0;
	public int size = 64;
	
	//纹理坐标
	public int tx1,ty1,tx2,ty2;
	
	public Particle(){
	}
	
	public boolean isDead(){
		return (life<=0 || size<=0);
	}
	
	public void update(){
		life--;
		size-=degradation;
		pos[0]+=direct[0];
		pos[1]+=direct[1];
		pos[2]+=direct[2];
	}
	
	public void setTexture(int _tx1,int _ty1,int _tx2,int _ty2){
		tx1 = _tx1;
		ty1 = _ty1;
		tx2 = _tx2;
		ty2 = _ty2;
	}
}

/*
 * Turns a ParticleSystem's particles into textured quads for the MascotCapsule Micro3D renderer.
 * Each update call first runs the base tick, then rebuilds two flat arrays with one quad per live
 * particle: four corner positions (12 ints) and four texture coordinates (8 ints), laid out by
 * face_direct. render then picks a drawing command from blend_type and hands those arrays, with
 * the quad count, to Graphics3D.renderPrimitives. update therefore has to run before render for
 * the arrays to match the current particles. clone shares texture, effect and layout with the
 * copy, and release disposes the texture.
 */
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Effect3D;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Texture;

class ParticleSystem_HI extends  ParticleSystem{
	
	
	/**
	 * 三角形的顶点坐标数据，以x,Y,Z的顺序
	 * 
	 */
	private int[] arrVertex = {
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};

	/**
	 * 三角形的纹理映射坐标数据，依U,V顺序
	 * 
	 */
	private int[] arrTexcoord = {
			0, 0, 0, 0, 0, 0, 0, 0
	};

	/**
	 * 三角形的顶点法向量数据，以x, y, z的顺序
	 * 
	 */
	private int[] arrNormal = new int[1];

	/**
	 * 三角形的顶点色数据 - 用于设置色调的顶点色
	 * 
	 */
	private int[] arrColor = new int[1];

	/**
	 * Quad count passed to renderPrimitives; update sets it to the particle count.
	 */
	private int faceNumber;

	/**
	 * 渲染指令，随blend_type在render中切换
	 * 
	 */
	public int command = 67121216;

	/**
	 * 贴图
	 * 
	 */
	public Texture texture;

	/**
	 * 视点
	 * 
	 */
	public FigureLayout layout;

	/**
	 * 特殊效果
	 * 
	 */
	public Effect3D effect;

	
	
	public ParticleSystem_HI(String name) {
		super(name);
		final int[] vertex = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		arrVertex = vertex;
		final int[] texcoord = { 0, 0, 0, 0, 0, 0, 0, 0 };
		arrTexcoord = texcoord;
		// Each quad takes 8 texture entries, so the initial placeholder arrays describe one quad.
		faceNumber = texcoord.length / 8;
	}

	/**
	 * Draws nothing when there are no particles or visible is false. It draws with the texture
	 * named main and with View's layout and effect, not with this object's texture, layout and
	 * effect fields; exceptions are printed and swallowed.
	 */
	public void render(Object g) {
		// A blend_type outside the four constants leaves command at the value from the last call.
		switch(blend_type){
		case BLEND_TYPE_ADD:
			command = 67121216;
			break;
			
		case BLEND_TYPE_REPLACE:
			command = 67121168;
			break;
		case BLEND_TYPE_SUB:
			command = 67121248;
			break;
		case BLEND_TYPE_HALF:
			command = 67121200;
			break;
		}
		if (particleList.size() > 0 && visible) {
			try {
				
				((Graphics3D) g).renderPrimitives(View.getInstance().getTexture("main"), Resource.getInstance().camera_ex, Resource.getInstance().camera_ey, View.layout, View.effect, command, faceNumber, this.getArrVertex(), this.getArrNormal(), this.getArrTexcoord(), this.getArrColor());
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns false and leaves the previous arrays untouched when the base tick declines, the
	 * system is hidden, or no particles remain; otherwise it rebuilds both arrays from scratch.
	 */
	public boolean update() {
		if(super.update()==false){
			return false;
		}
		
		if(visible==false){
			
			return false;
		}
		
		if(particleList.size() <= 0){
			
			return false;
		}
		
		
		
		try {
			// set point for particle until no more alive particle
			faceNumber =  particleList.size();
			// New arrays on every call, sized 12 and 8 per particle, so a change in particle count
			// leaves no quads from the last tick.
			arrVertex = new int[faceNumber*12];
			arrTexcoord = new int[faceNumber*8];
			// Set up particle in vector array for drawing
			int vpos= 0;
			int tpos= 0;
			for (int i = 0; i < particleList.size(); i++) {
				Particle particle = (Particle) particleList.elementAt(i);
				
				int xPos = particle.pos[0];
				int yPos = particle.pos[1];
				int zPos = particle.pos[2];
				int size = particle.size;
				// Each quad is centred on the system position plus the particle offset and spans
				// 2*size. Example: system at the origin, particle at (0,0,0), size 100, horizontal
				// face gives corners (-100,-100,0), (100,-100,0), (100,100,0), (-100,100,0). In
				// this default branch, the first two corners sit at z-size and the last two at
				// z+size. Other face_direct values leave the slots at 0.
				if(face_direct==PS_FACEDIRECT_DEFAULT){
					arrVertex[vpos+ 0] = -size + x + xPos;
					arrVertex[vpos+ 1] = -size + y + yPos;
					arrVertex[vpos+ 2] = -size + z + zPos;
					arrVertex[vpos+ 3] = size + x + xPos;
					arrVertex[vpos+ 4] = -size + y + yPos;
					arrVertex[vpos+ 5] = -size + z + zPos;
					arrVertex[vpos+ 6] = size + x + xPos;
					arrVertex[vpos+ 7] = size + y + yPos;
					arrVertex[vpos+ 8] = size + z + zPos;
					arrVertex[vpos+ 9] = -size + x + xPos;
					arrVertex[vpos+ 10] = size + y + yPos;
					arrVertex[vpos+ 11] = size + z + zPos;
				}
				else if(face_direct==PS_FACEDIRECT_HORIZONTAL){
					arrVertex[vpos+ 0] = -size + x + xPos;
					arrVertex[vpos+ 1] = -size + y + yPos;
					arrVertex[vpos+ 2] = z + zPos;
					arrVertex[vpos+ 3] = size + x + xPos;
					arrVertex[vpos+ 4] = -size + y + yPos;
					arrVertex[vpos+ 5] = z + zPos;
					arrVertex[vpos+ 6] = size + x + xPos;
					arrVertex[vpos+ 7] = size + y + yPos;
					arrVertex[vpos+ 8] = z + zPos;
					arrVertex[vpos+ 9] = -size + x + xPos;
					arrVertex[vpos+ 10] = size + y + yPos;
					arrVertex[vpos+ 11] = z + zPos;
				}
				else if(face_direct==PS_FACEDIRECT_VERTICAL){
					arrVertex[vpos+ 0] = x + xPos;
					arrVertex[vpos+ 1] = -size + y + yPos;
					arrVertex[vpos+ 2] = -size + z + zPos;
					arrVertex[vpos+ 3] = x + xPos;
					arrVertex[vpos+ 4] = size + y + yPos;
					arrVertex[vpos+ 5] = -size + z + zPos;
					arrVertex[vpos+ 6] = x + xPos;
					arrVertex[vpos+ 7] = size + y + yPos;
					arrVertex[vpos+ 8] = size + z + zPos;
					arrVertex[vpos+ 9] = x + xPos;
					arrVertex[vpos+ 10] = -size + y + yPos;
					arrVertex[vpos+ 11] = size + z + zPos;
					
				}
				
				
				
				vpos+= 12;
				
				// Texture corners follow the vertex order: (tx1,ty2), (tx2,ty2), (tx2,ty1),
				// (tx1,ty1).
				arrTexcoord[tpos+ 0] = particle.tx1;
				arrTexcoord[tpos+ 1] = particle.ty2;
				arrTexcoord[tpos+ 2] = particle.tx2;
				arrTexcoord[tpos+ 3] = particle.ty2;
				arrTexcoord[tpos+ 4] = particle.tx2;
				arrTexcoord[tpos+ 5] = particle.ty1;
				arrTexcoord[tpos+ 6] = particle.tx1;
				arrTexcoord[tpos+ 7] = particle.ty1;

				tpos+= 8;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;

	}

	/**
	 * Builds a per-instance effect with transparency on and a perspective layout centred at
	 * centerX, centerY using the given transform; render does not read these fields.
	 */
	public void init(Texture texture, AffineTrans affine, int centerX, int centerY) {
		effect = new Effect3D(null, 0, true, null);
		effect.setTransparency(true);
		// 定义视点
		layout = new FigureLayout();
		layout.setPerspective(1, 1 << 12, 1 << 9);
		layout.setCenter(centerX, centerY);
		layout.setAffineTrans(affine);
		try {
			this.texture = texture;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * The copy shares texture, effect and layout by reference, so release on either one disposes
	 * the texture the other still holds.
	 */
	public ParticleSystem_HI clone(String new_name){
		ParticleSystem_HI copy = new ParticleSystem_HI(new_name);
		copy.texture = texture;
		copy.effect = effect;
		copy.layout = layout;
		cloneProperty(copy);
		return copy;
	}
	
	public int[] getArrColor() {
		return arrColor;
	}

	public int[] getArrNormal() {
		return arrNormal;
	}

	public void setArrNormal(int[] arrNormal) {
		this.arrNormal = arrNormal;
	}

	public void setArrColor(int[] arrColor) {
		this.arrColor = arrColor;
	}

	public int[] getArrTexcoord() {
		return arrTexcoord;
	}

	public int[] getArrVertex() {
		return arrVertex;
	}
	
	public void setArrVertex(int[] arrVertex) {
		this.arrVertex = arrVertex;
	}
	
	public void setArrTexcoord(int[] arrTexcoord) {
		this.arrTexcoord = arrTexcoord;
	}
	
	/**
	 * update recreates only the vertex and texture arrays, so the normal and color arrays stay
	 * null after this.
	 */
	public void release(){
		arrVertex = null;
		arrTexcoord = null;
		arrNormal = null;
		arrColor = null;
		
		layout = null;
		effect = null;
		if(texture!=null){
			texture.dispose();
		}
		texture = null;
		
	}
	
	
}

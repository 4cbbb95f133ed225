/*
 * Static helpers that set Micro3D figure layouts (top, default, win and lost camera views) and
 * compose rotations and translations on affine transforms. rotateTrans and setRotateTrans both use
 * the shared static tempTrans as scratch space, so their calls must not overlap across threads.
 * The layout setters build their views through rotateTrans, each rotation post-multiplied onto the
 * layout's current transform.
 */
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.FigureLayout;
import com.mascotcapsule.micro3d.v3.Graphics3D;
import com.mascotcapsule.micro3d.v3.Texture;
import com.mascotcapsule.micro3d.v3.Vector3D;

public final class ModelUtils {
	static public AffineTrans tempTrans = new AffineTrans();
	static public Graphics3D g3d = new Graphics3D();
	static public Texture texture = null;


	static public void setTopView( FigureLayout layout ,int alphaAngle ){
    	// 1232x1540 is 3.5 times the 352x440 used by setDefaultLayout, so the aspect ratio is the
    	// same.
    	layout.setParallelSize(1232, 1540);

		//
		//--- 上から視点
   		layout.getAffineTrans().setIdentity();
    	  // With 4096 units per full turn, 3072 is three quarters of a turn about Y; the calls
    	  // below apply in order, each multiplied on the right.
    	  rotateTrans( layout.getAffineTrans(), 0    , 3072, 0);	// up
	      rotateTrans( layout.getAffineTrans(), alphaAngle, 0, 0);	// down
	      rotateTrans( layout.getAffineTrans(), 0    ,-1024, 0);	// left
	      rotateTrans( layout.getAffineTrans(), 0, 0    ,-1024);	// roll
	}

	static public void setLostLayout(FigureLayout layout){
	      Vector3D eye_vec 	= new Vector3D(0,0,200);
	      Vector3D vat_vec 	= new Vector3D(0,0,-100);
	      Vector3D up_vec 	= new Vector3D(0,100,0);
	      // Near plane 1, far plane 4096, view angle 384 in the same 4096-per-turn units.
	      layout.setPerspective(1,4096, 384);
	      layout.getAffineTrans().lookAt(eye_vec, vat_vec, up_vec);
	}
	
	/**
	 * Sets the same camera as setLostLayout: eye at z 200 looking toward negative z with +y up.
	 */
	static public void setWinLayout(FigureLayout layout){
	      Vector3D eye_vec 	= new Vector3D(0,0,200);
	      Vector3D vat_vec 	= new Vector3D(0,0,-100);
	      Vector3D up_vec 	= new Vector3D(0,100,0);
	      layout.setPerspective(1,4096, 384);
	      layout.getAffineTrans().lookAt(eye_vec, vat_vec, up_vec);
	}



    ////////////////////////////////////////////////////////////////
    static public AffineTrans mulTrans(AffineTrans a1,AffineTrans a2,AffineTrans a3){
    	// Computes a1 = a2 * a3 in place and returns a1; if a1 and a3 are the same object, set
    	// overwrites a3 first and the result is a2 * a2.
    	a1.set(a2);a1.mul(a3);
    	return a1;
    }

    ////////////////////////////////////////////////////////////////
	static public void setMoveTrans(AffineTrans t,int x,int y,int z){
		// Replaces only the translation column and leaves rotation and scale untouched, unlike
		// moveTrans, which composes.
		t.m03=x;  t.m13=y;  t.m23=z;
	}

    ////////////////////////////////////////////////////////////////
	static public void moveTrans(AffineTrans t,int x,int y,int z){
		AffineTrans temp = new AffineTrans(); Vector3D v = null;
		temp.setIdentity(); temp.m03=x; temp.m13=y; temp.m23=z;v=new Vector3D(x,y,z);
		// The translation is post-multiplied, so the offset is applied in t's own rotated frame
		// rather than in world axes.
		temp.transPoint(v);
		t.mul(temp);v=null;
	}

    ////////////////////////////////////////////////////////////////
	static public void rotateTrans(AffineTrans t,int x,int y,int z){
		// Rotations are applied in X, Y, Z order and a zero angle skips that axis.
		if(x!=0){ tempTrans.setIdentity(); tempTrans.rotationX(x); t.mul(tempTrans);}
		if(y!=0){ tempTrans.setIdentity(); tempTrans.rotationY(y); t.mul(tempTrans);}
		if(z!=0){ tempTrans.setIdentity(); tempTrans.rotationZ(z); t.mul(tempTrans);}
  }

    ////////////////////////////////////////////////////////////////
  static public void setDefaultLayout(FigureLayout layout){
  	layout.setParallelSize(352, 440);
  	// No setIdentity comes first, so these rotations stack on whatever the layout already holds,
  	// and repeated calls accumulate.
  	rotateTrans( layout.getAffineTrans(),0   ,3072, 0);	// up
  	rotateTrans( layout.getAffineTrans(),1024, 0   ,0);	// down
  	rotateTrans( layout.getAffineTrans(),0   ,-256, 0);	// left
  	rotateTrans( layout.getAffineTrans(),0   , 0   ,-768);	// roll
  }
  
    ////////////////////////////////////////////////////////////////
  static public void setRotateTrans(AffineTrans t,int x,int y,int z){
	  // Same X, Y, Z order and zero skipping as rotateTrans, but it builds each step with
	  // setRotationX/Y/Z.
	  if(x!=0){
		  tempTrans.setIdentity();
		  tempTrans.setRotationX(x);
		  t.mul(tempTrans);
	  }
	  if(y!=0){
		  tempTrans.setIdentity();
		  tempTrans.setRotationY(y);
		  t.mul(tempTrans);
	  }
	  if(z!=0){
		  tempTrans.setIdentity();
		  tempTrans.setRotationZ(z);
		  t.mul(tempTrans);
	  }
  }

}

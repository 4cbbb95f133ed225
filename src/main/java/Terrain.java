/*
 * Builds and draws a block map from a grid of column heights, in cells 128 units square and
 * storeys 128 units tall. Each cell's height comes from matrix and is shifted by zMatrix, while
 * tileMatrix picks a build_texture row that says, for each storey and side, whether a face exists
 * and which textureID row supplies its texture coordinates. After create has read the grid from
 * Resource, the create*Mesh methods walk the Resource flat window and append per-cell quads from
 * getVertexData, getNormalData and getTextureData to shared int arrays. The render* methods pass
 * those arrays to Graphics3D.renderPrimitives with the camera and View settings. The three
 * per-cell getters must choose the same faces in the same order, so that each quad's 12 vertex
 * ints, 3 normal ints and 8 texture ints stay aligned.
 */
import com.mascotcapsule.micro3d.v3.AffineTrans;
import com.mascotcapsule.micro3d.v3.Graphics3D;

public class Terrain
{
    /**
     * Column and row counts of matrix, set by create. They bound the mesh loops and the map-edge
     * tests for sides.
     */
    public int width;
    public int height;
    private String textureName;
    private String effectName;
    private String matrixName;
    private int command;

    /**
     * Column height in storeys for each cell, indexed [z][x]. Zero is ground, which gets only a
     * flat quad, and the wall and hang builders skip -128.
     */
    public byte[][] matrix;
    /**
     * Set to identity by create, returned by getLocalTrans and cleared by destroy.
     */
    private AffineTrans localTrans;

    /**
     * Ground quads: 12 vertex ints (four corners of x, z, height), 8 texture ints and 3 normal
     * ints per quad. The color array keeps its one element from the constructor.
     */
    private int[] arrFlatVertex;
    private int[] arrFlatTexcoord;
    private int[] arrFlatNormal;
    private int[] arrFlatColor;
    /**
     * Number of quads renderFlat draws. When it is zero, rendering skips the arrays, so they may
     * be null.
     */
    private int flatFaceNumber;

    private int[] arrWallVertex;
    private int[] arrWallTexcoord;
    private int[] arrWallNormal;
    private int[] arrWallColor;
    private int wallFaceNumber;

    private int[] arrHangVertex;
    private int[] arrHangTexcoord;
    private int[] arrHangNormal;
    private int[] arrHangColor;
    private int hangFaceNumber;

    private int[] arrHeyVertex;
    private int[] arrHeyTexcoord;
    private int[] arrHeyNormal;
    private int[] arrHeyColor;
    private int heyFaceNumber;

    /**
     * Rows of texture coordinates, of which the getters copy the first 8 per quad.
     * textureIndex[z][x][0] picks the row for a ground cell.
     */
    public int[][] textureID;
    public int[][][] textureIndex;
    
    /**
     * Per-cell storey offset (baseZ) added to the column, and per-cell row selector into
     * build_texture. No code in this class assigns them, so they must be non-null before any mesh
     * is built.
     */
    public byte[][] zMatrix;
    public byte[][] tileMatrix;
    public byte build_num;
    public byte[] build_height;
    public byte[] build_z;
    /**
     * Per-tile face tables indexed by (column height - storey) * 5 + direction. Directions 0 to 3
     * are the sides and 4 is the top. An entry of 0 means no face, and any other value indexes
     * textureID.
     */
    public byte[][] build_texture;
    /**
     * Cached by the constructor and read for the flat window bounds and the hey positions.
     */
    Resource res;

    /**
     * Returns the texture ints for one cell: 8 for a ground quad, or 8 per quad emitted for the
     * wall or hang case, in the same face order as getVertexData and getNormalData.
     */
    public int[] getTextureData(int x, int z, int faceId) {
        // faceId: 1=wall, 0=ground, -1=hang
        int[] texData = null;
        // Signed storey offset for this cell. It widens or shrinks the wall storey range and sets
        // how many storeys the hang case emits.
        byte baseZ = zMatrix[z][x];
        int pos = 0;
        switch (faceId) {
            case 0: {
                // The ground case does no face test. pos = 7 makes the trim below return a copy of
                // the row's first 8 ints.
                texData = textureID[textureIndex[z][x][0]];
                pos = 7;
                break;
            }
            case 1: {
                // Room for the top quad plus four sides per storey, at 8 ints each. For example,
                // level 2 and baseZ 0 gives 8 * 9 = 72.
                int arraySize = 8 * ((matrix[z][x] + baseZ) * 4 + 1);
                texData = new int[arraySize];
                byte level = matrix[z][x];
                // pos starts at -1 because every write pre-increments it, so it always ends on the
                // last index written.
                pos = -1;
                // The top uses storey = column height and direction 4, so it reads build_texture
                // index 4.
                if (isCreateFace(x, z, matrix[z][x], 4)) {
                    int faceTid = getTextureID(x, z, level, 4);
                    int[] tex = textureID[faceTid];
                    for (int i = 0; i < 8; ++i) {
                        ++pos;
                        texData[pos] = tex[i];
                    }
                }
                // Storeys run from the top down, so the quads for each storey follow the top face in
                // the same order as the vertex and normal data.
                for (int storey = level + baseZ; storey > 0; --storey) {
                    // The side is emitted only when the neighbour toward -z is lower than this
                    // cell's top, or the cell is on the map edge. The test uses level, not storey, so
                    // each storey depends on the column height alone.
                    if (isCreateFace(x, z, storey, 0) && (z >= 1 && matrix[z - 1][x] < level || z == 0)) {
                        int faceTid = getTextureID(x, z, storey, 0);
                        int[] tex = textureID[faceTid];
                        for (int i = 0; i < 8; ++i) {
                            ++pos;
                            texData[pos] = tex[i];
                        }
                    }
                    // x <= width - 2 keeps x + 1 in range. On the last column the neighbour test
                    // always passes.
                    if (isCreateFace(x, z, storey, 1) && (x <= this.width - 2 && matrix[z][x + 1] < level || x == this.width - 1)) {
                        int faceTid = getTextureID(x, z, storey, 1);
                        int[] tex = textureID[faceTid];
                        for (int i = 0; i < 8; ++i) {
                            ++pos;
                            texData[pos] = tex[i];
                        }
                    }
                    if (isCreateFace(x, z, storey, 2) && (z <= this.height - 2 && matrix[z + 1][x] < level || z == this.height - 1)) {
                        int faceTid = getTextureID(x, z, storey, 2);
                        int[] tex = textureID[faceTid];
                        for (int i = 0; i < 8; ++i) {
                            ++pos;
                            texData[pos] = tex[i];
                        }
                    }
                    if (isCreateFace(x, z, storey, 3) && (x >= 1 && matrix[z][x - 1] < level || x == 0)) {
                        int faceTid = getTextureID(x, z, storey, 3);
                        int[] tex = textureID[faceTid];
                        for (int i = 0; i < 8; ++i) {
                            ++pos;
                            texData[pos] = tex[i];
                        }
                    }
                }
                break;
            }
            case -1: {
                // baseZ must be zero or negative here, or the size is negative and Java throws
                // NegativeArraySizeException. With baseZ 0 there is room only for the top quad.
                texData = new int[8 * (-baseZ * 4 + 1)];
                byte level = matrix[z][x];
                pos = -1;
                if (isCreateFace(x, z, matrix[z][x], 4)) {
                    int faceTid = getTextureID(x, z, level, 4);
                    int[] tex = textureID[faceTid];
                    for (int i = 0; i < 8; ++i) {
                        ++pos;
                        texData[pos] = tex[i];
                    }
                }
                for (int storey = level; storey > 0; --storey) {
                    // Only the upper -baseZ storeys are emitted. For example, with level 4 and
                    // baseZ -2, that is storey = 4 and 3.
                    if (storey > level + baseZ) {
                        if (isCreateFace(x, z, storey, 0) && (z >= 1 && matrix[z - 1][x] < level || z == 0)) {
                            int faceTid = getTextureID(x, z, storey, 0);
                            int[] tex = textureID[faceTid];
                            for (int i = 0; i < 8; ++i) {
                                ++pos;
                                texData[pos] = tex[i];
                            }
                        }
                        if (isCreateFace(x, z, storey, 1) && (x <= this.width - 2 && matrix[z][x + 1] < level || x == this.width - 1)) {
                            int faceTid = getTextureID(x, z, storey, 1);
                            int[] tex = textureID[faceTid];
                            for (int i = 0; i < 8; ++i) {
                                ++pos;
                                texData[pos] = tex[i];
                            }
                        }
                        if (isCreateFace(x, z, storey, 2) && (z <= this.height - 2 && matrix[z + 1][x] < level || z == this.height - 1)) {
                            int faceTid = getTextureID(x, z, storey, 2);
                            int[] tex = textureID[faceTid];
                            for (int i = 0; i < 8; ++i) {
                                ++pos;
                                texData[pos] = tex[i];
                            }
                        }
                        if (isCreateFace(x, z, storey, 3) && (x >= 1 && matrix[z][x - 1] < level || x == 0)) {
                            int faceTid = getTextureID(x, z, storey, 3);
                            int[] tex = textureID[faceTid];
                            for (int i = 0; i < 8; ++i) {
                                ++pos;
                                texData[pos] = tex[i];
                            }
                        }
                    }
                }
                break;
            }
        }
        // Copies only the written part. The result has length 0 when no face passes its tests, and
        // length 8 for ground.
        int[] trimmed = new int[pos + 1];
        for (int i = 0; i < pos + 1; ++i) {
            trimmed[i] = texData[i];
        }
        texData = null;
        return trimmed;
    }

    /**
     * Returns one normal (3 ints) per quad, in the same face order as the vertex and texture
     * getters. The normals have length 4096 along an axis.
     */
    public int[] getNormalData(int x, int z, int faceId) {
        // faceId: 1=wall, 0=ground, -1=hang
        int[] nData = null;
        byte baseZ = zMatrix[z][x];
        int pos = 0;
        switch (faceId) {
            case 0: {
                // Ground normals point up the height axis, with no face test.
                nData = new int[3];
                nData[0] = 0;
                nData[1] = 0;
                nData[2] = 4096;
                pos = 2;
                break;
            }
            case 1: {
                // Same quad count as getTextureData's wall case, at 3 ints per quad.
                int arraySize = 3 * (4 * (matrix[z][x] + baseZ) + 1);
                nData = new int[arraySize];
                byte level = matrix[z][x];
                pos = -1;
                if (isCreateFace(x, z, matrix[z][x], 4)) {
                    ++pos;
                    nData[pos] = 0;
                    ++pos;
                    nData[pos] = 0;
                    ++pos;
                    nData[pos] = 4096;
                }
                // These tests must match getTextureData and getVertexData exactly, or normals
                // would be paired with the wrong quads.
                for (int storey = level + baseZ; storey > 0; --storey) {
                    // Side 0 lies on the cell's -z edge, so its normal points toward -z.
                    if (isCreateFace(x, z, storey, 0) && (z >= 1 && matrix[z - 1][x] < level || z == 0)) {
                        ++pos;
                        nData[pos] = 0;
                        ++pos;
                        nData[pos] = -4096;
                        ++pos;
                        nData[pos] = 0;
                    }
                    if (isCreateFace(x, z, storey, 1) && (x <= this.width - 2 && matrix[z][x + 1] < level || x == this.width - 1)) {
                        ++pos;
                        nData[pos] = 4096;
                        ++pos;
                        nData[pos] = 0;
                        ++pos;
                        nData[pos] = 0;
                    }
                    if (isCreateFace(x, z, storey, 2) && (z <= this.height - 2 && matrix[z + 1][x] < level || z == this.height - 1)) {
                        ++pos;
                        nData[pos] = 0;
                        ++pos;
                        nData[pos] = 4096;
                        ++pos;
                        nData[pos] = 0;
                    }
                    if (isCreateFace(x, z, storey, 3) && (x >= 1 && matrix[z][x - 1] < level || x == 0)) {
                        ++pos;
                        nData[pos] = -4096;
                        ++pos;
                        nData[pos] = 0;
                        ++pos;
                        nData[pos] = 0;
                    }
                }
                break;
            }
            case -1: {
                // Same precondition as the texture hang case: baseZ must not be positive.
                nData = new int[3 * (4 * -baseZ + 1)];
                pos = -1;
                if (isCreateFace(x, z, matrix[z][x], 4)) {
                    ++pos;
                    nData[pos] = 0;
                    ++pos;
                    nData[pos] = 0;
                    ++pos;
                    nData[pos] = 4096;
                }
                byte level = matrix[z][x];
                for (int storey = level; storey > 0; --storey) {
                    if (storey > level + baseZ) {
                        // Hang side normals have the opposite sign to the wall case for the same
                        // direction. For example, side 0 gives (0, 4096, 0) here.
                        if (isCreateFace(x, z, storey, 0) && (z >= 1 && matrix[z - 1][x] < level || z == 0)) {
                            ++pos;
                            nData[pos] = 0;
                            ++pos;
                            nData[pos] = 4096;
                            ++pos;
                            nData[pos] = 0;
                        }
                        if (isCreateFace(x, z, storey, 1) && (x <= this.width - 2 && matrix[z][x + 1] < level || x == this.width - 1)) {
                            ++pos;
                            nData[pos] = -4096;
                            ++pos;
                            nData[pos] = 0;
                            ++pos;
                            nData[pos] = 0;
                        }
                        if (isCreateFace(x, z, storey, 2) && (z <= this.height - 2 && matrix[z + 1][x] < level || z == this.height - 1)) {
                            ++pos;
                            nData[pos] = 0;
                            ++pos;
                            nData[pos] = -4096;
                            ++pos;
                            nData[pos] = 0;
                        }
                        if (isCreateFace(x, z, storey, 3) && (x >= 1 && matrix[z][x - 1] < level || x == 0)) {
                            ++pos;
                            nData[pos] = 4096;
                            ++pos;
                            nData[pos] = 0;
                            ++pos;
                            nData[pos] = 0;
                        }
                    }
                }
                break;
            }
        }
        // Trimmed the same way as getTextureData, so both return the same number of quads.
        int[] trimmed = new int[pos + 1];
        for (int i = 0; i < pos + 1; ++i) {
            trimmed[i] = nData[i];
        }
        nData = null;
        return trimmed;
    }

    /**
     * Looks up the textureID row for one face of the cell at (x, z), by the same index as
     * isCreateFace.
     */
    public int getTextureID(int x, int z, int level, int dir) {
        int tileID = tileMatrix[z][x];
        byte[] buildTexture = build_texture[tileID];
        // Counts storeys down from the top of the column. Shifting left by 2 and adding the value
        // again multiplies by 5, one slot for each of the five directions. For example, column 3,
        // storey 2 and direction 1 give (1 << 2) + 1 + 1 = 6.
        int offset = matrix[z][x] - level;
        offset = (offset << 2) + offset + dir;
        return buildTexture[offset];
    }

    /**
     * A face exists exactly when its build_texture entry is nonzero, which keeps texture id 0 from
     * ever reaching the getters.
     */
    public boolean isCreateFace(int x, int z, int level, int dir) {
        int tileID = tileMatrix[z][x];
        byte[] buildTexture = build_texture[tileID];
        int offset = matrix[z][x] - level;
        offset = (offset << 2) + offset + dir;
        return buildTexture[offset] != 0;
    }

    /**
     * Returns quad corners as (x, z, height) triples, four per quad, in world units of 128 per
     * cell and per storey.
     */
    public int[] getVertexData(int x, int z, int faceId) {
        // faceId: 1=wall, 0=ground, -1=hang
        int offsetX = x << 7;
        int offsetZ = z << 7;
        int[] vData = null;
        byte baseZ = zMatrix[z][x];
        int pos = 0;
        switch (faceId) {
            case 0: {
                // The ground quad lies at height 0 whatever zMatrix holds.
                vData = new int[12];
                vData[0] = 0 + offsetX;
                vData[1] = 0 + offsetZ;
                vData[2] = 0;
                vData[3] = 128 + offsetX;
                vData[4] = 0 + offsetZ;
                vData[5] = 0;
                vData[6] = 128 + offsetX;
                vData[7] = 128 + offsetZ;
                vData[8] = 0;
                vData[9] = 0 + offsetX;
                vData[10] = 128 + offsetZ;
                vData[11] = 0;
                pos = 11;
                break;
            }
            case 1: {
                // 12 ints per quad: four corners of three coordinates each.
                int arraySize = 12 * ((matrix[z][x] + baseZ) * 4 + 1);
                vData = new int[arraySize];
                byte level = matrix[z][x];
                // The top sits at (level + baseZ) * 128, so level 2 and baseZ 1 put it at 384.
                // This local variable shadows the field, which is why the map row count is read as
                // this.height below.
                int height = (level << 7) + (baseZ << 7);
                pos = -1;
                if (isCreateFace(x, z, matrix[z][x], 4)) {
                    ++pos;
                    vData[pos] = 0 + offsetX;
                    ++pos;
                    vData[pos] = 0 + offsetZ;
                    ++pos;
                    vData[pos] = height;
                    ++pos;
                    vData[pos] = 128 + offsetX;
                    ++pos;
                    vData[pos] = 0 + offsetZ;
                    ++pos;
                    vData[pos] = height;
                    ++pos;
                    vData[pos] = 128 + offsetX;
                    ++pos;
                    vData[pos] = 128 + offsetZ;
                    ++pos;
                    vData[pos] = height;
                    ++pos;
                    vData[pos] = 0 + offsetX;
                    ++pos;
                    vData[pos] = 128 + offsetZ;
                    ++pos;
                    vData[pos] = height;
                }
                for (int storey = level + baseZ; storey > 0; --storey) {
                    // A storey spans heights (storey - 1 + baseZ) * 128 to that value plus 128. With
                    // baseZ 0, storey 3 spans 256 to 384 and storey 1 spans 0 to 128.
                    height = storey - 1 << 7;
                    height += baseZ << 7;
                    // Side 0 keeps the second coordinate at the cell's -z edge and lists the two
                    // bottom corners, then the two top ones.
                    if (isCreateFace(x, z, storey, 0) && (z >= 1 && matrix[z - 1][x] < level || z == 0)) {
                        ++pos;
                        vData[pos] = 0 + offsetX;
                        ++pos;
                        vData[pos] = 0 + offsetZ;
                        ++pos;
                        vData[pos] = 0 + height;
                        ++pos;
                        vData[pos] = 128 + offsetX;
                        ++pos;
                        vData[pos] = 0 + offsetZ;
                        ++pos;
                        vData[pos] = 0 + height;
                        ++pos;
                        vData[pos] = 128 + offsetX;
                        ++pos;
                        vData[pos] = 0 + offsetZ;
                        ++pos;
                        vData[pos] = 128 + height;
                        ++pos;
                        vData[pos] = 0 + offsetX;
                        ++pos;
                        vData[pos] = 0 + offsetZ;
                        ++pos;
                        vData[pos] = 128 + height;
                    }
                    // Side 1 runs along x + 128, from the -z corner to the +z corner.
                    if (isCreateFace(x, z, storey, 1) && (x <= this.width - 2 && matrix[z][x + 1] < level || x == this.width - 1)) {
                        ++pos;
                        vData[pos] = 128 + offsetX;
                        ++pos;
                        vData[pos] = 0 + offsetZ;
                        ++pos;
                        vData[pos] = 0 + height;
                        ++pos;
                        vData[pos] = 128 + offsetX;
                        ++pos;
                        vData[pos] = 128 + offsetZ;
                        ++pos;
                        vData[pos] = 0 + height;
                        ++pos;
                        vData[pos] = 128 + offsetX;
                        ++pos;
                        vData[pos] = 128 + offsetZ;
                        ++pos;
                        vData[pos] = 128 + height;
                        ++pos;
                        vData[pos] = 128 + offsetX;
                        ++pos;
                        vData[pos] = 0 + offsetZ;
                        ++pos;
                        vData[pos] = 128 + height;
                    }
                    // Side 2 runs along z + 128, from x + 128 back to x.
                    if (isCreateFace(x, z, storey, 2) && (z <= this.height - 2 && matrix[z + 1][x] < level || z == this.height - 1)) {
                        ++pos;
                        vData[pos] = 128 + offsetX;
                        ++pos;
                        vData[pos] = 128 + offsetZ;
                        ++pos;
                        vData[pos] = 0 + height;
                        ++pos;
                        vData[pos] = 0 + offsetX;
                        ++pos;
                        vData[pos] = 128 + offsetZ;
                        ++pos;
                        vData[pos] = 0 + height;
                        ++pos;
                        vData[pos] = 0 + offsetX;
                        ++pos;
                        vData[pos] = 128 + offsetZ;
                        ++pos;
                        vData[pos] = 128 + height;
                        ++pos;
                        vData[pos] = 128 + offsetX;
                        ++pos;
                        vData[pos] = 128 + offsetZ;
                        ++pos;
                        vData[pos] = 128 + height;
                    }
                    // Side 3 runs along x, from the +z corner to the -z corner.
                    if (isCreateFace(x, z, storey, 3) && (x >= 1 && matrix[z][x - 1] < level || x == 0)) {
                        ++pos;
                        vData[pos] = 0 + offsetX;
                        ++pos;
                        vData[pos] = 128 + offsetZ;
                        ++pos;
                        vData[pos] = 0 + height;
                        ++pos;
                        vData[pos] = 0 + offsetX;
                        ++pos;
                        vData[pos] = 0 + offsetZ;
                        ++pos;
                        vData[pos] = 0 + height;
                        ++pos;
                        vData[pos] = 0 + offsetX;
                        ++pos;
                        vData[pos] = 0 + offsetZ;
                        ++pos;
                        vData[pos] = 128 + height;
                        ++pos;
                        vData[pos] = 0 + offsetX;
                        ++pos;
                        vData[pos] = 128 + offsetZ;
                        ++pos;
                        vData[pos] = 128 + height;
                    }
                }
                break;
            }
            case -1: {
                // Top quad plus four sides for each of the -baseZ hang storeys.
                int arraySize = 12 * (-baseZ * 4 + 1);
                vData = new int[arraySize];
                byte level = matrix[z][x];
                // Same top height as the wall case, so the top quads of the two cases coincide.
                int height = (level << 7) + (baseZ << 7);
                pos = -1;
                if (isCreateFace(x, z, matrix[z][x], 4)) {
                    ++pos;
                    vData[pos] = 0 + offsetX;
                    ++pos;
                    vData[pos] = 0 + offsetZ;
                    ++pos;
                    vData[pos] = height;
                    ++pos;
                    vData[pos] = 128 + offsetX;
                    ++pos;
                    vData[pos] = 0 + offsetZ;
                    ++pos;
                    vData[pos] = height;
                    ++pos;
                    vData[pos] = 128 + offsetX;
                    ++pos;
                    vData[pos] = 128 + offsetZ;
                    ++pos;
                    vData[pos] = height;
                    ++pos;
                    vData[pos] = 0 + offsetX;
                    ++pos;
                    vData[pos] = 128 + offsetZ;
                    ++pos;
                    vData[pos] = height;
                }
                for (int storey = level; storey > 0; --storey) {
                    if (storey > level + baseZ) {
                        // Minus binds tighter than shift, so this is (storey - 1) * 128 plus baseZ
                        // * 128. With level 4 and baseZ -2, storey 4 spans 128 to 256.
                        height = storey - 1 << 7;
                        height += baseZ << 7;
                        if (isCreateFace(x, z, storey, 0) && (z >= 1 && matrix[z - 1][x] < level || z == 0)) {
                            ++pos;
                            // Corners run from x + 128 back to x, the reverse of the wall case's
                            // order for side 0.
                            vData[pos] = 128 + offsetX;
                            ++pos;
                            vData[pos] = 0 + offsetZ;
                            ++pos;
                            vData[pos] = 0 + height;
                            ++pos;
                            vData[pos] = 0 + offsetX;
                            ++pos;
                            vData[pos] = 0 + offsetZ;
                            ++pos;
                            vData[pos] = 0 + height;
                            ++pos;
                            vData[pos] = 0 + offsetX;
                            ++pos;
                            vData[pos] = 0 + offsetZ;
                            ++pos;
                            vData[pos] = 128 + height;
                            ++pos;
                            vData[pos] = 128 + offsetX;
                            ++pos;
                            vData[pos] = 0 + offsetZ;
                            ++pos;
                            vData[pos] = 128 + height;
                        }
                        // Corners run from the +z corner to the -z corner, the reverse of the wall
                        // case's order for side 1.
                        if (isCreateFace(x, z, storey, 1) && (x <= this.width - 2 && matrix[z][x + 1] < level || x == this.width - 1)) {
                            ++pos;
                            vData[pos] = 128 + offsetX;
                            ++pos;
                            vData[pos] = 128 + offsetZ;
                            ++pos;
                            vData[pos] = 0 + height;
                            ++pos;
                            vData[pos] = 128 + offsetX;
                            ++pos;
                            vData[pos] = 0 + offsetZ;
                            ++pos;
                            vData[pos] = 0 + height;
                            ++pos;
                            vData[pos] = 128 + offsetX;
                            ++pos;
                            vData[pos] = 0 + offsetZ;
                            ++pos;
                            vData[pos] = 128 + height;
                            ++pos;
                            vData[pos] = 128 + offsetX;
                            ++pos;
                            vData[pos] = 128 + offsetZ;
                            ++pos;
                            vData[pos] = 128 + height;
                        }
                        if (isCreateFace(x, z, storey, 2) && (z <= this.height - 2 && matrix[z + 1][x] < level || z == this.height - 1)) {
                            ++pos;
                            vData[pos] = 128 + offsetX;
                            ++pos;
                            vData[pos] = 128 + offsetZ;
                            ++pos;
                            vData[pos] = 0 + height;
                            ++pos;
                            vData[pos] = 0 + offsetX;
                            ++pos;
                            vData[pos] = 128 + offsetZ;
                            ++pos;
                            vData[pos] = 0 + height;
                            ++pos;
                            vData[pos] = 0 + offsetX;
                            ++pos;
                            vData[pos] = 128 + offsetZ;
                            ++pos;
                            vData[pos] = 128 + height;
                            ++pos;
                            vData[pos] = 128 + offsetX;
                            ++pos;
                            vData[pos] = 128 + offsetZ;
                            ++pos;
                            vData[pos] = 128 + height;
                        }
                        if (isCreateFace(x, z, storey, 3) && (x >= 1 && matrix[z][x - 1] < level || x == 0)) {
                            ++pos;
                            vData[pos] = 0 + offsetX;
                            ++pos;
                            vData[pos] = 128 + offsetZ;
                            ++pos;
                            vData[pos] = 0 + height;
                            ++pos;
                            vData[pos] = 0 + offsetX;
                            ++pos;
                            vData[pos] = 0 + offsetZ;
                            ++pos;
                            vData[pos] = 0 + height;
                            ++pos;
                            vData[pos] = 0 + offsetX;
                            ++pos;
                            vData[pos] = 0 + offsetZ;
                            ++pos;
                            vData[pos] = 128 + height;
                            ++pos;
                            vData[pos] = 0 + offsetX;
                            ++pos;
                            vData[pos] = 128 + offsetZ;
                            ++pos;
                            vData[pos] = 128 + height;
                        }
                    }
                }
                break;
            }
        }
        // Trimmed like the other getters. Callers copy exactly this length into the mesh arrays.
        int[] trimmed = new int[pos + 1];
        for (int i = 0; i < pos + 1; ++i) {
            trimmed[i] = vData[i];
        }
        vData = null;
        return trimmed;
    }

    /**
     * Must run before any mesh is built, because width and height come from the grid it loads.
     */
    public void create() {
        // Assigns Resource's array reference without copying it, so later changes to Resource's
        // wall grid are seen here.
        this.matrix = Resource.getInstance().wall;
        // Takes the width from row 0, so the grid needs at least one row, and rows are treated as
        // equally long.
        this.width = this.matrix[0].length;
        this.height = this.matrix.length;
        (this.localTrans = new AffineTrans()).setIdentity();
    }

    /**
     * Resetting the count to zero keeps renderHang from passing the null arrays.
     */
    public void destroyHangMesh() {
        this.arrHangVertex = null;
        this.arrHangTexcoord = null;
        this.arrHangNormal = null;
        this.hangFaceNumber = 0;
    }

    public void destroyFlatMesh() {
        this.arrFlatVertex = null;
        this.arrFlatTexcoord = null;
        this.arrFlatNormal = null;
        this.flatFaceNumber = 0;
    }

    public void destroyWallMesh() {
        this.arrWallVertex = null;
        this.arrWallTexcoord = null;
        this.arrWallNormal = null;
        this.wallFaceNumber = 0;
    }

    /**
     * Builds one mesh from the wall quads of all raised cells in the flat window. The arrays are
     * sized by a counting pass, and the real count is taken from what was written.
     */
    public void createWallMesh() {
        this.wallFaceNumber = 0;
        // The window is clipped to the map size on the high side only, so flatX and flatY must not
        // be negative.
        for (int mY = this.res.flatY; mY < this.res.flatY + this.res.flatH && mY < this.height; ++mY) {
            for (int mX = this.res.flatX; mX < this.res.flatX + this.res.flatW && mX < this.width; ++mX) {
                if (this.matrix[mY][mX] > 0) {
                    // The estimate is one top plus four sides per storey of the column height,
                    // ignoring baseZ. A column of 3 counts 13 quads.
                    this.wallFaceNumber += 1 + this.matrix[mY][mX] * 4;
                }
            }
        }
        this.arrWallVertex = new int[12 * this.wallFaceNumber];
        this.arrWallTexcoord = new int[8 * this.wallFaceNumber];
        this.arrWallNormal = new int[3 * this.wallFaceNumber];
        int vertexIndex = 0;
        int texIndex = 0;
        int normIndex = 0;
        for (int mY = this.res.flatY; mY < this.res.flatY + this.res.flatH && mY < this.height; ++mY) {
            for (int mX = this.res.flatX; mX < this.res.flatX + this.res.flatW && mX < this.width; ++mX) {
                // Negative columns are also visited here, although the counting pass left them
                // out.
                if (this.matrix[mY][mX] > 0 || this.matrix[mY][mX] < 0) {
                    if (this.matrix[mY][mX] == -128) continue;
                    int[] vertexData = this.getVertexData(mX, mY, 1);
                    for (int i = 0; i < vertexData.length; ++i) {
                        this.arrWallVertex[vertexIndex++] = vertexData[i];
                    }
                    int[] normalData = this.getNormalData(mX, mY, 1);
                    for (int i = 0; i < normalData.length; ++i) {
                        this.arrWallNormal[normIndex++] = normalData[i];
                    }
                    int[] textureData = this.getTextureData(mX, mY, 1);
                    for (int i = 0; i < textureData.length; ++i) {
                        this.arrWallTexcoord[texIndex++] = textureData[i];
                    }
                }
            }
        }
        // 12 ints per quad, so 36 written ints give 3 faces. Faces that fail their tests are not
        // counted, which makes this the number renderWall must draw.
        this.wallFaceNumber = vertexIndex / 3 / 4;
    }

    /**
     * Same walk and sizing as createWallMesh, but collects the hang case of each cell into the
     * hang arrays.
     */
    public void createHangMesh() {
        this.hangFaceNumber = 0;
        for (int mY = this.res.flatY; mY < this.res.flatY + this.res.flatH && mY < this.height; ++mY) {
            for (int mX = this.res.flatX; mX < this.res.flatX + this.res.flatW && mX < this.width; ++mX) {
                if (this.matrix[mY][mX] > 0) {
                    this.hangFaceNumber += 1 + this.matrix[mY][mX] * 4;
                }
            }
        }
        this.arrHangVertex = new int[12 * this.hangFaceNumber];
        this.arrHangTexcoord = new int[8 * this.hangFaceNumber];
        this.arrHangNormal = new int[3 * this.hangFaceNumber];
        int vertexIndex = 0;
        int texIndex = 0;
        int normIndex = 0;
        for (int mY = this.res.flatY; mY < this.res.flatY + this.res.flatH && mY < this.height; ++mY) {
            for (int mX = this.res.flatX; mX < this.res.flatX + this.res.flatW && mX < this.width; ++mX) {
                if (this.matrix[mY][mX] > 0 || this.matrix[mY][mX] < 0) {
                    if (this.matrix[mY][mX] == -128) continue;
                    int[] vertexData = this.getVertexData(mX, mY, -1);
                    for (int i = 0; i < vertexData.length; ++i) {
                        this.arrHangVertex[vertexIndex++] = vertexData[i];
                    }
                    int[] normalData = this.getNormalData(mX, mY, -1);
                    for (int i = 0; i < normalData.length; ++i) {
                        this.arrHangNormal[normIndex++] = normalData[i];
                    }
                    int[] textureData = this.getTextureData(mX, mY, -1);
                    for (int i = 0; i < textureData.length; ++i) {
                        this.arrHangTexcoord[texIndex++] = textureData[i];
                    }
                }
            }
        }
        // The face count is recomputed from the ints written, as in createWallMesh.
        this.hangFaceNumber = vertexIndex / 3 / 4;
    }

    /**
     * Builds a pair of crossed upright quads for each (x, z) cell pair in Resource's heyArray that
     * falls inside the flat window.
     */
    public void createHeyMesh() {
        this.heyFaceNumber = 0;
        // An empty list leaves the count at zero and keeps any previous arrays, and renderHey
        // skips drawing.
        if (this.res.heyArray.length == 0) {
            return;
        }
        // length >> 1 is the number of pairs. Each pair gets two quads: 24 vertex ints and 16
        // texture ints.
        this.arrHeyVertex = new int[(this.res.heyArray.length >> 1) * 24];
        this.arrHeyTexcoord = new int[(this.res.heyArray.length >> 1) * 16];
        // Start at -1 because each write pre-increments.
        int vertexIndex = -1;
        int texIndex = -1;
        // Each quad is 100 units wide on the diagonal and 200 tall, standing on height 0 inside
        // its 128-unit cell.
        int size = 100;
        int h = 200;
        for (int i = 0; i < this.res.heyArray.length; i += 2) {
            // Pairs outside the window are skipped, so the array tail may stay unused. Only
            // heyFaceNumber limits what is drawn.
            if (this.res.heyArray[i] < this.res.flatX || this.res.heyArray[i] >= this.res.flatX + this.res.flatW || this.res.heyArray[i + 1] < this.res.flatY || this.res.heyArray[i + 1] >= this.res.flatY + this.res.flatH) continue;
            int x = this.res.heyArray[i] << 7;
            int z = this.res.heyArray[i + 1] << 7;
            int[] vertex = this.arrHeyVertex;
            int[] texcoord = this.arrHeyTexcoord;
            // The first quad runs from (x, z) to (x + size, z + size): two top corners, then two
            // bottom ones.
            vertex[++vertexIndex] = x;
            vertex[++vertexIndex] = z;
            vertex[++vertexIndex] = h;
            vertex[++vertexIndex] = x + size;
            vertex[++vertexIndex] = z + size;
            vertex[++vertexIndex] = h;
            vertex[++vertexIndex] = x + size;
            vertex[++vertexIndex] = z + size;
            vertex[++vertexIndex] = 0;
            vertex[++vertexIndex] = x;
            vertex[++vertexIndex] = z;
            vertex[++vertexIndex] = 0;
            // The second quad spans the other diagonal, from (x, z + size) to (x + size, z),
            // crossing the first.
            vertex[++vertexIndex] = x;
            vertex[++vertexIndex] = z + size;
            vertex[++vertexIndex] = h;
            vertex[++vertexIndex] = x + size;
            vertex[++vertexIndex] = z;
            vertex[++vertexIndex] = h;
            vertex[++vertexIndex] = x + size;
            vertex[++vertexIndex] = z;
            vertex[++vertexIndex] = 0;
            vertex[++vertexIndex] = x;
            vertex[++vertexIndex] = z + size;
            vertex[++vertexIndex] = 0;
            // Both quads of a pair use the same four texture coordinate pairs.
            texcoord[++texIndex] = 0;
            texcoord[++texIndex] = 191;
            texcoord[++texIndex] = 31;
            texcoord[++texIndex] = 191;
            texcoord[++texIndex] = 31;
            texcoord[++texIndex] = 255;
            texcoord[++texIndex] = 0;
            texcoord[++texIndex] = 255;
            texcoord[++texIndex] = 0;
            texcoord[++texIndex] = 191;
            texcoord[++texIndex] = 31;
            texcoord[++texIndex] = 191;
            texcoord[++texIndex] = 31;
            texcoord[++texIndex] = 255;
            texcoord[++texIndex] = 0;
            texcoord[++texIndex] = 255;
            // Two faces per pair, which matches the 24 vertex ints written.
            this.heyFaceNumber += 2;
        }
    }

    /**
     * Leaves arrHeyNormal and arrHeyColor as they were, because the constructor made them and no
     * builder replaces them.
     */
    public void destroyHeyMesh() {
        this.arrHeyVertex = null;
        this.arrHeyTexcoord = null;
        this.heyFaceNumber = 0;
    }

    /**
     * Sized for the whole window even when the map clips it, because at most one quad is written
     * per visited cell.
     */
    public void createFlatMesh() {
        this.arrFlatVertex = new int[12 * this.res.flatW * this.res.flatH];
        this.arrFlatTexcoord = new int[8 * this.res.flatW * this.res.flatH];
        this.arrFlatNormal = new int[3 * this.res.flatW * this.res.flatH];
        int vertexIndex = 0;
        int texIndex = 0;
        int normIndex = 0;
        this.flatFaceNumber = 0;
        for (int mY = this.res.flatY; mY < this.res.flatY + this.res.flatH && mY < this.height; ++mY) {
            for (int mX = this.res.flatX; mX < this.res.flatX + this.res.flatW && mX < this.width; ++mX) {
                // Only ground cells get a flat quad, since raised cells get their top from the
                // wall or hang mesh.
                if (this.matrix[mY][mX] == 0) {
                    int[] vertexData = this.getVertexData(mX, mY, 0);
                    // The fixed counts 12, 3 and 8 match the arrays the getters return for the
                    // ground case.
                    for (int i = 0; i < 12; ++i) {
                        this.arrFlatVertex[vertexIndex++] = vertexData[i];
                    }
                    int[] normalData = this.getNormalData(mX, mY, 0);
                    for (int i = 0; i < 3; ++i) {
                        this.arrFlatNormal[normIndex++] = normalData[i];
                    }
                    int[] textureData = this.getTextureData(mX, mY, 0);
                    for (int i = 0; i < 8; ++i) {
                        this.arrFlatTexcoord[texIndex++] = textureData[i];
                    }
                    ++this.flatFaceNumber;
                }
            }
        }
    }

    /**
     * Releases the flat, wall and hang meshes and the transform. The hey mesh is released only by
     * destroyHeyMesh.
     */
    public void destroy() {
        this.localTrans = null;
        this.destroyFlatMesh();
        this.destroyWallMesh();
        this.destroyHangMesh();
    }

    public void release() {
        this.destroy();
    }

    /**
     * The face count is added to Resource's tally before the try, even when it is zero. Exceptions
     * are printed and swallowed, so a failed draw does not stop the caller.
     */
    public void renderHang(Graphics3D g3d) {
        this.command = 67121665;
        Resource.getInstance().tri_face_num += this.hangFaceNumber;
        try {
            if (this.hangFaceNumber > 0) {
                // Passes the face count and the four parallel arrays. The vertex, normal and
                // texture arrays must hold at least 12, 3 and 8 ints per counted face.
                g3d.renderPrimitives(View.texture, Resource.getInstance().camera_ex, Resource.getInstance().camera_ey, View.layout, View.effect, this.command, this.hangFaceNumber, this.arrHangVertex, this.arrHangNormal, this.arrHangTexcoord, this.arrHangColor);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as renderHang, drawing the ground quads.
     */
    public void renderFlat(Graphics3D g3d) {
        this.command = 67121665;
        Resource.getInstance().tri_face_num += this.flatFaceNumber;
        try {
            if (this.flatFaceNumber > 0) {
                g3d.renderPrimitives(View.texture, Resource.getInstance().camera_ex, Resource.getInstance().camera_ey, View.layout, View.effect, this.command, this.flatFaceNumber, this.arrFlatVertex, this.arrFlatNormal, this.arrFlatTexcoord, this.arrFlatColor);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void renderHey(Graphics3D g3d) {
        // Hey quads use a different command value from the other three render methods.
        this.command = 67121169;
        Resource.getInstance().tri_face_num += this.heyFaceNumber;
        try {
            if (this.heyFaceNumber > 0) {
                // arrHeyNormal is the one-element array from the constructor, because
                // createHeyMesh writes no normals.
                g3d.renderPrimitives(View.texture, Resource.getInstance().camera_ex, Resource.getInstance().camera_ey, View.layout, View.effect, this.command, this.heyFaceNumber, this.arrHeyVertex, this.arrHeyNormal, this.arrHeyTexcoord, this.arrHeyColor);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as renderHang, drawing the wall quads.
     */
    public void renderWall(Graphics3D g3d) {
        this.command = 67121665;
        Resource.getInstance().tri_face_num += this.wallFaceNumber;
        try {
            if (this.wallFaceNumber > 0) {
                g3d.renderPrimitives(View.texture, Resource.getInstance().camera_ex, Resource.getInstance().camera_ey, View.layout, View.effect, this.command, this.wallFaceNumber, this.arrWallVertex, this.arrWallNormal, this.arrWallTexcoord, this.arrWallColor);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Color arrays and the hey normal array start as one-element arrays rather than null, and they
     * are what the render calls pass. The other mesh arrays stay null until their create method
     * runs.
     */
    public Terrain() {
        this.width = 0;
        this.height = 0;
        this.textureName = null;
        this.effectName = null;
        this.matrixName = null;
        this.matrix = null;
        this.localTrans = null;
        this.arrFlatVertex = null;
        this.arrFlatTexcoord = null;
        this.arrFlatNormal = null;
        this.flatFaceNumber = 0;
        this.arrFlatColor = new int[1];
        this.arrWallVertex = null;
        this.arrWallTexcoord = null;
        this.arrWallNormal = null;
        this.arrWallColor = new int[1];
        this.wallFaceNumber = 0;
        this.arrHangVertex = null;
        this.arrHangTexcoord = null;
        this.arrHangNormal = null;
        this.arrHangColor = new int[1];
        this.hangFaceNumber = 0;
        this.arrHeyVertex = null;
        this.arrHeyTexcoord = null;
        this.arrHeyNormal = new int[1];
        this.arrHeyColor = new int[1];
        this.heyFaceNumber = 0;
        this.textureID = null;
        this.textureIndex = null;
        this.zMatrix = null;
        this.tileMatrix = null;
        this.build_num = 0;
        this.build_height = null;
        this.build_z = null;
        this.build_texture = null;
        // Keeps the Resource instance that the mesh builders read the flat window and heyArray
        // from.
        this.res = Resource.getInstance();
    }

    /**
     * Returns null before create and after destroy.
     */
    public AffineTrans getLocalTrans() {
        return this.localTrans;
    }
}

/*
 * Reads consecutive modified-UTF-8 strings from a classpath resource into the caller's array, and
 * returns how many were read, or -1 if any exception other than end of stream occurs.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;

public class LanguageLoader {
    public LanguageLoader() {
    }


	/**
	 * 读取文本元件
	 * 
	 * @param res
	 *            资源路径
	 * @param input
	 *            字符串引用
	 * @return 读取的字符串数, 失败时为 -1
	 * */
public int load(String res, String[] input){	
	int count = 0;
	try
	{
		InputStream is = getClass().getResourceAsStream(res);

		DataInputStream dis = new DataInputStream(is);
		while (true)
		{
			try
			{
				String line = dis.readUTF();
				// If the resource holds more strings than the array has slots, this throws and
				// load returns -1.
				input[count++] = line;
			}
			catch ( EOFException e )
			{
				break;
			}
		}
		dis.close();
		return count;
	}
	catch (Exception e)
	{
		e.printStackTrace();
		return -1;
	}
}
}

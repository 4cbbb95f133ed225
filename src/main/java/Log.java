/**
 * Logging hook whose Append method discards its argument.
 */
class Log {
    public Log() {
    }

	public static void Append(String str){
	}
}

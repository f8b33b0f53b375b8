package tordadex.mfa.com.myfacebookdownloaderndk.netowrking;

public class utlis {
    /**
     * The text between the first start and the end that follows it; up to the end of s when end is
     * missing, and from the beginning of s when start is missing.
     */
    public static String GetTextbetween(String s, String start, String end) {
        int from = s.indexOf(start);
        from = from < 0 ? 0 : from + start.length();
        int to = s.indexOf(end, from);
        return s.substring(from, to < 0 ? s.length() : to);
    }
}

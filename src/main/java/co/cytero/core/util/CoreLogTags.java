package co.cytero.core.util;

/**
 * DPLog tags of the core module. The app's LogTags extends this to add its own.
 */
public class CoreLogTags {

    public static final String API = DPLog.createTag("Api");
}

// Stand-in for the Umeng share SDK's UMWeb, not the library: a web page link to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    /**
     * The link as a message: title, description and address, each on its own line when present.
     */
    public String text() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{title, description}) {
            if (part != null && !part.isEmpty()) {
                sb.append(part).append('\n');
            }
        }
        return sb.append(url).toString();
    }
}

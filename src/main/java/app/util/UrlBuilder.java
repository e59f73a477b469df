/*
 * Builds a URL by appending key=value query pairs. takeSeparator puts ? before the first pair and
 * & before each later one, and the apiUrl flag adds the appid pair first.
 */
package app.util;

public class UrlBuilder {
    private String appId = "YOUR_APP_ID";
    private String separator = "?";
    private StringBuilder builder;

    public UrlBuilder(String url, boolean apiUrl) {
        builder = new StringBuilder();
        if (apiUrl)
            builder.append(url + takeSeparator() + "appid=" + appId);
        else builder.append(url);
    }

    // returns "?" on the first call and "&" afterwards
    private String takeSeparator() {
        // The finally block runs after the return value is fixed, so this call gets the old
        // separator and leaves & for the next one; a non-api builder for u with addLatitude("1")
        // then addUnits("m") yields u?lat=1&units=m.
        try {
            return separator;
        } finally {
            separator = "&";
        }
    }

    public UrlBuilder addLatitude(String latitude) {
        builder.append(takeSeparator() + "lat=" + latitude);
        return this;
    }

    public UrlBuilder addLongitude(String longitude) {
        builder.append(takeSeparator() + "lon=" + longitude);
        return this;
    }

    public UrlBuilder addUnits(String units) {
        builder.append(takeSeparator() + "units=" + units);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }

    public UrlBuilder addLanguage(String language) {
        builder.append(takeSeparator() + "lang=" + language);
        return this;
    }
}

// Stand-in for the Amap search SDK (a map server that cannot be reached here): a keyword-suggestion request.
package com.amap.api.services.help;

public class InputtipsQuery {

    final String keyword;

    /**
     * @param city the city to search in; the stand-in has no city table, so suggestions are always around
     *             the device (see Inputtips)
     */
    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
    }

    /**
     * Without a city table there is nothing to limit.
     */
    public void setCityLimit(boolean cityLimit) {
    }
}

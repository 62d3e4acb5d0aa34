/*
 * Stand-in for the ad service's request, which is not rebuilt here: it keeps the keywords that
 * its Builder is given, in order.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {

    private final List<String> keywords;

    private AdRequest(List<String> keywords) {
        this.keywords = new ArrayList<String>(keywords);
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public static class Builder {

        private final List<String> keywords = new ArrayList<String>();

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(keywords);
        }
    }
}

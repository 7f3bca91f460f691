/*
 * Moves the first cookie item that fully matches a regex to the front by swapping it with the item
 * already there. All other items keep their positions.
 */
package com.ximalaya.cookiecontroller;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class RegexHeadSort implements ICookieItemSort{

    Pattern pattern;

    public RegexHeadSort(String regex){
        pattern = Pattern.compile(regex);
    }

    public RegexHeadSort(){
        // The default pattern needs a whole item made of one digit from 1 to 9, then "&_token=",
        // then at least one more character.
        this("^[1-9]{1}&_token=.+");
    }

    @Override
    public List<String> sort(String[] sourceCookieItem) {
        if (sourceCookieItem == null || sourceCookieItem.length == 0){
            return null;
        }
        // Arrays.asList is backed by the array, so the swap also reorders the caller's array. set
        // works here, but add or remove would throw.
        final List<String> strings = Arrays.asList(sourceCookieItem);
        for (int i = 0; i < strings.size(); i++) {
            final String s = strings.get(i);
            // matches requires the whole item to fit the pattern. The loop stops at the first
            // match.
            if (pattern.matcher(s).matches()){
                strings.set(i, strings.get(0));
                strings.set(0, s);
                break;
            }
        }
        return strings;
    }

}

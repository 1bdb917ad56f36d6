/*
 * Stand-in for the JPush push SDK's alias/tag callback (cn.jpush.android.api): there is no push
 * service here. gotResult receives 0 (success), the alias and the tags that were set.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}

/*
 * Keeps a per-app, per-tree cache of badge trees and publishes node updates to subscribers keyed
 * by an "app_tree_node" title. Tree JSON enters through refreshTree, which creates or updates the
 * cached AppTreeInfo and then republishes the node for every subscriber title under that app;
 * refreshNode updates one node and publishes under its title. consume looks up a node and passes
 * its app, tree and node ids to the Lua badge module. Subscribers register with addSubsciber using
 * the same three ids, so getTitle must produce the same title at registration and at publishing.
 */
package com.torbenix.fenvevio.badge;

import android.text.TextUtils;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.badge.bean.AppTreeInfo;
import com.torbenix.fenvevio.badge.bean.NodeInfo;
import com.torbenix.fenvevio.badge.bean.TreeNode;
import com.torbenix.fenvevio.base.EjoyPublisher;
import com.torbenix.fenvevio.base.EjoySubscriber;
import com.torbenix.fenvevio.lua.channel.callback.SdkCallback;
import com.torbenix.fenvevio.utils.parser.JsonUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BadgeManager extends EjoyPublisher {
    private static final String LUA_FUNC_CONSUME = "consume";

    private static final String LUA_MODULE_BADGE = "badge.fenvevio_badge_manager";

    private static final String SEPARATOR = "_";
    /**
     * Joins three parts with the separator, e.g. "app", "tree", "n1" becomes "app_tree_n1";
     * splitTitle reverses it.
     */
    private static final String TITLE_FORMAT = "%s" + SEPARATOR + "%s" + SEPARATOR + "%s";

    /**
     * Returned by splitTitle when a title does not split into exactly three parts, so callers get
     * three empty ids instead of null.
     */
    private final static String[] defaultSplitTitle = {"", "", ""};

    /**
     * Outer key is appId, inner key is treeId; entries are created only by generateAppTreeInfo.
     */
    private final Map<String, Map<String, AppTreeInfo>> mAppTreeInfos;

    private BadgeManager() {
        mAppTreeInfos = new HashMap<>();
    }

    /**
     * Returns the cached tree for the pair, creating the inner map and an empty AppTreeInfo on
     * first use so refreshTree always has an object to fill. Called only after refreshTree has
     * rejected empty ids.
     */
    private AppTreeInfo generateAppTreeInfo(String appId, String treeId) {
        AppTreeInfo treeInfo = getAppTreeInfo(appId, treeId);
        if (null == treeInfo) {
            Map<String, AppTreeInfo> pairs = mAppTreeInfos.get(appId);
            if (null == pairs) {
                pairs = new HashMap<>(2);
                mAppTreeInfos.put(appId, pairs);
            }
            treeInfo = new AppTreeInfo();
            pairs.put(treeId, treeInfo);
        }
        return treeInfo;
    }

    public static BadgeManager instance() {
        return InstanceHolder.instance;
    }

    public synchronized void addSubsciber(String appId, String treeId, String nodeId, EjoySubscriber subscriber) {
        super.addSubsciber(getTitle(appId, treeId, nodeId), subscriber);
    }

    /**
     * Sends a consume request for one node to the Lua badge module, passing the node's own id as
     * the third argument. The node's root must be an AppTreeInfo carrying both ids; otherwise
     * nothing is sent.
     */
    public void consume(NodeInfo nodeInfo) {
        final TreeNode treeNode = nodeInfo.getRootNode();
        if (!(treeNode instanceof AppTreeInfo)) {
            return;
        }
        final AppTreeInfo treeInfo = (AppTreeInfo) treeNode;
        final String appId = treeInfo.appId;
        final String treeId = treeInfo.treeId;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(treeId)) {
            return;
        }
        final String id = nodeInfo.getId();

        FenveVio.getInstance().invoke(LUA_MODULE_BADGE, LUA_FUNC_CONSUME, appId, treeId,
                id, new SdkCallback<JSONArray>() {
                    @Override
                    public void onFail(int code, String err) {

                    }

                    @Override
                    public void onSuccess(JSONArray data) {
                        if (data instanceof JSONArray) {
                            data.optBoolean(0);
                        }
                    }
                });
    }

    /**
     * Consumes the whole tree: AppTreeInfo.getIndex returns the root TreeInfo when given the
     * tree's own id, so the root node is what reaches consume(NodeInfo).
     */
    public void consume(String appId, String treeId) {
        if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(treeId)) {
            return;
        }
        AppTreeInfo treeInfo = getAppTreeInfo(appId, treeId);
        if (null == treeInfo) {
            return;
        }
        NodeInfo nodeInfo = treeInfo.getIndex(treeId);
        if (null != nodeInfo) {
            consume(nodeInfo);
        }
    }

    /**
     * Consumes one node found through the tree's flattened index; an unknown tree or node id does
     * nothing.
     */
    public void consume(String appId, String treeId, String nodeId) {
        AppTreeInfo treeInfo = getAppTreeInfo(appId, treeId);
        if (null == treeInfo) {
            return;
        }
        NodeInfo nodeInfo = treeInfo.getIndex(nodeId);
        if (null != nodeInfo) {
            consume(nodeInfo);
        }
    }

    /**
     * Returns null for an empty id or for a pair never loaded by refreshTree.
     */
    public AppTreeInfo getAppTreeInfo(String appId, String treeId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(treeId)) {
            return null;
        }
        Map<String, AppTreeInfo> pairs = mAppTreeInfos.get(appId);
        if (null != pairs) {
            return pairs.get(treeId);
        }
        return null;
    }

    public NodeInfo getNodeInfo(String appId, String treeId, String nodeId) {
        AppTreeInfo info = getAppTreeInfo(appId, treeId);
        if (null != info) {
            return info.getIndex(nodeId);
        }
        return null;
    }

    /**
     * Null appId or treeId become empty, and a null nodeId falls back to treeId, so (app, tree,
     * null) gives "app_tree_tree", the title that addresses the tree's root node.
     */
    public String getTitle(String appId, String treeId, String nodeId) {
        if (null == appId) {
            appId = "";
        }
        if (null == treeId) {
            treeId = "";
        }
        if (null == nodeId) {
            nodeId = treeId;
        }
        return String.format(TITLE_FORMAT, appId, treeId, nodeId);
    }

    /**
     * Applies JSON to a single cached node and publishes the object returned by
     * JsonUtil.updateBean; a node not yet in the index, for example because its tree was never
     * loaded, is ignored.
     */
    public void refreshNode(String appId, String treeId, String nodeId, String treeJson) {
        NodeInfo nodeInfo = getNodeInfo(appId, treeId, nodeId);
        if (null == nodeInfo) {
            return;
        }

        nodeInfo = JsonUtil.updateBean(treeJson, nodeInfo);

        if (null == nodeInfo) {
            return;
        }

        // This publishes under the title built by getTitle, matching addSubsciber.
        publish(getTitle(appId, treeId, nodeId), nodeInfo);
    }

    /**
     * Expects an object of the form {appId: {treeId: tree}} and refreshes each tree in turn. A
     * JSONException, such as a value that is not an object, stops the loop, so trees after it are
     * not refreshed.
     */
    public void refreshTree(String treeJsonStr) {
        if (TextUtils.isEmpty(treeJsonStr)) {
            return;
        }
        try {
            String appId;
            JSONObject jsonObject = new JSONObject(treeJsonStr);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                appId = iterator.next();
                JSONObject tree = jsonObject.getJSONObject(appId);
                String treeId;
                Iterator<String> treeItera = tree.keys();
                while (treeItera.hasNext()) {
                    treeId = treeItera.next();
                    refreshTree(appId, treeId, tree.getJSONObject(treeId));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unparsable tree text is logged and ignored.
     */
    public void refreshTree(String appId, String treeId, String treeJsonStr) {
        try {
            refreshTree(appId, treeId, new JSONObject(treeJsonStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void refreshTree(String appId, String treeId, JSONObject treeJson) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(treeId)) {
            return;
        }

        // Creates the cache entry before parsing, so the pair is present in mAppTreeInfos even if
        // updateBean returns null.
        AppTreeInfo appTreeInfo = generateAppTreeInfo(appId, treeId);

        appTreeInfo = JsonUtil.updateBean(treeJson, appTreeInfo);

        if (null == appTreeInfo) {
            return;
        }

        // 根据注册情况，依次发布所有注册的任务
        String[] keys;
        // Walks the inherited subscriber titles; each one starting with appId is split back into
        // its three ids and the node now at that position is published, which can be null if the
        // updated tree no longer holds that node.
        for (String key : subscribers.keySet()) {
            if (!key.startsWith(appId)) {
                continue;
            }
            keys = splitTitle(key);
            publish(key, getNodeInfo(keys[0], keys[1], keys[2]));
        }
    }

    public synchronized void removeSubscriber(String appId, String treeId, String nodeId) {
        removeSubscriber(appId, treeId, nodeId, null);
    }

    public synchronized void removeSubscriber(String appId, String treeId, String nodeId, EjoySubscriber subscriber) {
        super.removeSubscriber(getTitle(appId, treeId, nodeId), subscriber);
    }


    /**
     * Accepts only exactly three parts. An id containing "_" yields more parts, and String.split
     * drops trailing empty parts, so "app_tree_" yields two; both cases return the all-empty
     * default.
     */
    public String[] splitTitle(String title) {
        String[] result = null;
        if (!TextUtils.isEmpty(title)) {
            result = title.split(SEPARATOR);
        }
        if (null == result || result.length != 3) {
            return defaultSplitTitle;
        }
        return result;
    }

    /**
     * Holder idiom: the singleton is created when instance() first touches this class, and JVM
     * class initialization runs that creation once.
     */
    private static final class InstanceHolder {
        private static final BadgeManager instance = new BadgeManager();
    }
}

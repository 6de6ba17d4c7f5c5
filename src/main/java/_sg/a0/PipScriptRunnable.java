/*
 * Runs one of four fixed JavaScript snippets in a WebView, chosen by kind, and hands each result
 * to the matching logging callback. Kind 0 scales the page's largest oversized element to fit the
 * viewport and saves its old inline style in window globals. The default branch reads those same
 * globals to undo the scaling. Kind 1 undoes styles listed in a window array of iframe records,
 * and kind 2 posts a restore_canvas message to the page and its direct iframes.
 */
package _sg.a0;

import android.webkit.WebView;

public final class PipScriptRunnable implements Runnable {
        /**
         * Picks the script: 0 scales, 1 restores iframe styles, 2 posts the canvas restore
         * message, and any other value restores the DOM scaling.
         */
        public final int kind;
        public final WebView webView;

        /**
         * Both fields are final, so a posted instance runs the same script on the same view every
         * time it runs.
         */
        public PipScriptRunnable(WebView webView, int kind) {
                this.kind = kind;
                this.webView = webView;
        }

        @Override
        public final void run() {
                // evaluateJavascript is asynchronous, so run returns before the callback receives
                // the script's return value, which the WebView JSON-encodes.
                switch (kind) {
                        case 0:
                                // Measures html, body and at most the first 200 elements under
                                // body, sizing each as the largest of its scroll, client, bounding
                                // and computed sizes, then sorts them by area. It picks the
                                // largest non-root node that exceeds 1.2 times the viewport on
                                // either axis, or else the largest node overall, and undoes any
                                // earlier scaling first so repeated runs don't stack. Example: a
                                // 400x300 viewport and a 1280x720 node give scale min(0.3125,
                                // 0.4167) = 0.3125, which is below 0.98, so the node is pinned
                                // top-left, scaled from its corner, and body overflow is hidden.
                                webView.evaluateJavascript("(function () {\n    var vw = window.innerWidth || document.documentElement.clientWidth || 0;\n    var vh = window.innerHeight || document.documentElement.clientHeight || 0;\n    var nodes = [];\n    function pushNode(node, name) {\n        if (!node) return;\n        var rect = node.getBoundingClientRect ? node.getBoundingClientRect() : { width: 0, height: 0 };\n        var style = window.getComputedStyle ? window.getComputedStyle(node) : {};\n        var w = Math.max(node.scrollWidth || 0, node.clientWidth || 0, rect.width || 0, parseFloat(style.width) || 0);\n        var h = Math.max(node.scrollHeight || 0, node.clientHeight || 0, rect.height || 0, parseFloat(style.height) || 0);\n        nodes.push({ node: node, name: name, w: w, h: h, tag: node.tagName || name, id: node.id || \"\", cls: String(node.className || \"\") });\n    }\n    pushNode(document.documentElement, \"html\");\n    pushNode(document.body, \"body\");\n    var all = document.body ? document.body.getElementsByTagName(\"*\") : [];\n    for (var i = 0; i < all.length && i < 200; i++) {\n        pushNode(all[i], \"node\" + i);\n    }\n    nodes.sort(function (a, b) { return (b.w * b.h) - (a.w * a.h); });\n    var chosen = null;\n    for (var j = 0; j < nodes.length; j++) {\n        var item = nodes[j];\n        if (item.node === document.documentElement || item.node === document.body) continue;\n        if (item.w > vw * 1.2 || item.h > vh * 1.2) {\n            chosen = item;\n            break;\n        }\n    }\n    if (!chosen) {\n        chosen = nodes[0] || null;\n    }\n    var scale = 1;\n    var applied = false;\n    function restoreNode() {\n        var target = window.__sg_pip_scaled_node;\n        var oldStyle = window.__sg_pip_scaled_style;\n        if (target) {\n            if (oldStyle === null || oldStyle === undefined) {\n                target.removeAttribute(\"style\");\n            } else {\n                target.setAttribute(\"style\", oldStyle);\n            }\n        }\n        window.__sg_pip_scaled_node = null;\n        window.__sg_pip_scaled_style = null;\n    }\n    restoreNode();\n    if (chosen && chosen.w > 0 && chosen.h > 0 && vw > 0 && vh > 0) {\n        scale = Math.min(vw / chosen.w, vh / chosen.h);\n        if (scale > 0 && scale < 0.98) {\n            var target = chosen.node;\n            window.__sg_pip_scaled_style = target.getAttribute(\"style\");\n            window.__sg_pip_scaled_node = target;\n            target.style.setProperty(\"left\", \"0px\", \"important\");\n            target.style.setProperty(\"top\", \"0px\", \"important\");\n            target.style.setProperty(\"right\", \"auto\", \"important\");\n            target.style.setProperty(\"bottom\", \"auto\", \"important\");\n            target.style.setProperty(\"margin\", \"0px\", \"important\");\n            target.style.setProperty(\"transform-origin\", \"0 0\", \"important\");\n            target.style.setProperty(\"transform\", \"scale(\" + scale + \")\", \"important\");\n            target.style.setProperty(\"width\", chosen.w + \"px\", \"important\");\n            target.style.setProperty(\"height\", chosen.h + \"px\", \"important\");\n            if (document.body) {\n                document.body.style.overflow = \"hidden\";\n            }\n            applied = true;\n        }\n    }\n    window.dispatchEvent(new Event(\"resize\"));\n    window.dispatchEvent(new Event(\"orientationchange\"));\n    return JSON.stringify({\n        vw: vw,\n        vh: vh,\n        chosen: chosen ? { name: chosen.name, tag: chosen.tag, id: chosen.id, cls: chosen.cls, w: chosen.w, h: chosen.h } : null,\n        scale: scale,\n        applied: applied,\n        top: nodes.slice(0, 5).map(function (x) {\n            return { name: x.name, tag: x.tag, id: x.id, cls: x.cls, w: x.w, h: x.h };\n        })\n    });\n})();", ScriptResultCallback.DOM_SCALE);
                                return;
                        case 1:
                                // Restores saved inline styles from the iframe record array,
                                // newest first, so a node recorded twice ends up with its earliest
                                // saved style. Records without a node are skipped, and a null or
                                // undefined saved style removes the attribute. The array is then
                                // emptied, and the returned count includes the skipped records.
                                webView.evaluateJavascript("(function () {\n    var records = window.__sg_pip_iframe_scaled_styles || [];\n    for (var i = records.length - 1; i >= 0; i--) {\n        var record = records[i];\n        if (!record || !record.node) continue;\n        if (record.style === null || record.style === undefined) {\n            record.node.removeAttribute(\"style\");\n        } else {\n            record.node.setAttribute(\"style\", record.style);\n        }\n    }\n    window.__sg_pip_iframe_scaled_styles = [];\n    window.dispatchEvent(new Event(\"resize\"));\n    window.dispatchEvent(new Event(\"orientationchange\"));\n    return JSON.stringify({ restored: records.length });\n})();", ScriptResultCallback.IFRAME_RESTORE);
                                return;
                        case 2:
                                // Posts a restore_canvas message with a time-based id to this
                                // window and to each direct iframe's window, with any target
                                // origin allowed. Nested iframes are not reached from here.
                                // Posting errors are ignored, so the result reports the id and the
                                // iframe count, not whether any frame acted on the message.
                                webView.evaluateJavascript("(function () {\n    var msg = {\n        type: \"sg_frame_command\",\n        version: 1,\n        id: \"restore-canvas-\" + Date.now(),\n        action: \"restore_canvas\",\n        payload: {}\n    };\n    function sendToDirectFrames() {\n        var frames = document.getElementsByTagName(\"iframe\");\n        for (var i = 0; i < frames.length; i++) {\n            try {\n                if (frames[i].contentWindow) {\n                    frames[i].contentWindow.postMessage(msg, \"*\");\n                }\n            } catch (e) {}\n        }\n    }\n    try {\n        window.postMessage(msg, \"*\");\n    } catch (e) {}\n    sendToDirectFrames();\n    return JSON.stringify({\n        sent: true,\n        id: msg.id,\n        action: msg.action,\n        directFrameCount: document.getElementsByTagName(\"iframe\").length\n    });\n})();", ScriptResultCallback.FRAME_CANVAS_RESTORE);
                                return;
                        default:
                                // Undoes kind 0 by putting back the scaled node's saved style and
                                // clearing both globals. It also resets body overflow, which kind
                                // 0's own restore step leaves untouched, and returns the plain
                                // string restored.
                                webView.evaluateJavascript("(function () {\n    var target = window.__sg_pip_scaled_node;\n    if (target) {\n        var oldStyle = window.__sg_pip_scaled_style;\n        if (oldStyle === null || oldStyle === undefined) {\n            target.removeAttribute(\"style\");\n        } else {\n            target.setAttribute(\"style\", oldStyle);\n        }\n        window.__sg_pip_scaled_node = null;\n    }\n    window.__sg_pip_scaled_style = null;\n    if (document.body) {\n        document.body.style.overflow = \"\";\n    }\n    window.dispatchEvent(new Event(\"resize\"));\n    window.dispatchEvent(new Event(\"orientationchange\"));\n    return \"restored\";\n})();", ScriptResultCallback.DOM_RESTORE);
                                return;
                }
        }
}

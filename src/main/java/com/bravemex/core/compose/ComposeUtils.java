package com.bravemex.core.compose;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravemex.core.util.ReflectionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class that encapsulates all reflection usage and Compose-specific knowledge
 */
public class ComposeUtils {
    /**
     * Null only when every required lookup below succeeded. Otherwise it holds the first
     * throwable, and every member looked up after that failure stays null, so callers should check
     * isSupported() before using any other method here.
     */
    private static final Throwable unsupportedReason;
    private static final Class<?> androidComposeViewClass;
    private static final Class<?> androidCanvasClass;
    private static final Class<?> appendedSemanticsClass;
    private static final Class<?> layoutIdClass;
    /**
     * Set only when the one-argument draw method is absent. drawToCanvas relies on it being
     * non-null to choose the two-argument call.
     */
    private static final Class<?> graphicsLayerClass;
    private static final Field internalCanvasField;
    private static final Field rootField;
    private static final Field modifierField;
    private static final Field isPlacedField;
    private static final Field outerField;
    private static final Field innerField;
    private static final Field propsField;
    private static final Field topField;
    private static final Field leftField;
    private static final Field bottomField;
    private static final Field rightField;
    private static final Field contentField;
    private static final Field layoutIdField;
    private static final Method drawMethod;
    private static final Method zSortedChildrenMethod;
    private static final Method measurePolicyMethod;
    private static final Method innerWrapperMethod;
    private static final Method touchBoundsMethod;
    private static final Method semanticsConfigurationMethod;
    /**
     * Non-null only when LayoutNode has no isPlaced field of its own. Its presence decides whether
     * isPlaced is read and written on the node or on its measure pass delegate.
     */
    private static final Method measurePassDelegateMethod;

    // attempt to load all needed items once upfront
    static {
        Throwable tempReason;

        // defaults for everything
        Class<?> tempComposeViewClass = null;
        Class<?> tempCanvasClass = null;
        Class<?> tempSemanticsModifierClass = null;
        Class<?> tempLayoutIdClass = null;
        Class<?> tempGraphicsLayerClass = null;
        Field tempInternalCanvasField = null;
        Field tempRootField = null;
        Field tempModifierField = null;
        Field tempIsPlacedField = null;
        Field tempOuterField = null;
        Field tempInnerField = null;
        Field tempPropsField = null;
        Field tempLeftField = null;
        Field tempTopField = null;
        Field tempRightField = null;
        Field tempBottomField = null;
        Field tempContentField = null;
        Field tempLayoutIdField = null;
        Method tempDrawMethod = null;
        Method tempGetZSortedChildrenMethod = null;
        Method tempGetMeasurePolicyMethod = null;
        Method tempGetInnerWrapperMethod = null;
        Method tempGetTouchBoundsMethod = null;
        Method tempGetSemanticsConfigurationMethod = null;
        Method tempGetMeasurePassDelegateMethod = null;
        // Lookups run in order and the first throw abandons the rest. The required lookups
        // (getClass, getField, getMethod) throw when absent; the maybe* variants only return null.
        try {
            // find and cache the AndroidComposeView class
            tempComposeViewClass = com.bravemex.core.util.ReflectionUtils.getClass("androidx.compose.ui.platform.AndroidComposeView");
            tempCanvasClass = com.bravemex.core.util.ReflectionUtils.getClass("androidx.compose.ui.graphics.AndroidCanvas");

            Class<?> tempLayoutNodeClass = com.bravemex.core.util.ReflectionUtils.getClass("androidx.compose.ui.node.LayoutNode");
            Class<?> tempCanvasInterface = com.bravemex.core.util.ReflectionUtils.getClass("androidx.compose.ui.graphics.Canvas");
            Class<?> tempCombinedModifierClass = com.bravemex.core.util.ReflectionUtils.getClass("androidx.compose.ui.CombinedModifier");

            // the semantics modifier class has different names depending on the compose version
            tempSemanticsModifierClass = com.bravemex.core.util.ReflectionUtils.maybeGetClass("androidx.compose.ui.semantics.SemanticsModifierCore");
            // The first name that resolves wins. Only the last candidate uses getClass, so the
            // block fails only when none of the three names exists.
            if (tempSemanticsModifierClass == null) {
                tempSemanticsModifierClass = com.bravemex.core.util.ReflectionUtils.maybeGetClass("androidx.compose.ui.semantics.AppendedSemanticsElement");
            }
            if (tempSemanticsModifierClass == null) {
                tempSemanticsModifierClass = com.bravemex.core.util.ReflectionUtils.getClass("androidx.compose.ui.semantics.AppendedSemanticsModifierNodeElement");
            }

            Class<?> tempSemanticsConfigurationClass = com.bravemex.core.util.ReflectionUtils.getClass("androidx.compose.ui.semantics.SemanticsConfiguration");
            Class<?> tempInnerLayoutNodeWrapperClass = com.bravemex.core.util.ReflectionUtils.maybeGetClass("androidx.compose.ui.node.LayoutNodeWrapper");
            if (tempInnerLayoutNodeWrapperClass == null) {
                tempInnerLayoutNodeWrapperClass = com.bravemex.core.util.ReflectionUtils.getClass("androidx.compose.ui.node.NodeCoordinator");
            }
            Class<?> tempRectClass = com.bravemex.core.util.ReflectionUtils.getClass("androidx.compose.ui.geometry.Rect");
            Class<?> tempMutableVectorClass = ReflectionUtils.getClass("androidx.compose.runtime.collection.MutableVector");

            // the layout id class has different names depending on the compose version
            tempLayoutIdClass = com.bravemex.core.util.ReflectionUtils.maybeGetClass("androidx.compose.ui.layout.LayoutId");
            if (tempLayoutIdClass == null) {
                tempLayoutIdClass = com.bravemex.core.util.ReflectionUtils.maybeGetClass("androidx.compose.ui.layout.LayoutIdModifierElement");
            }
            if (tempLayoutIdClass == null) {
                tempLayoutIdClass = com.bravemex.core.util.ReflectionUtils.getClass("androidx.compose.ui.layout.LayoutIdElement");
            }

            // get all the needed fields, will throw if not present
            tempRootField = com.bravemex.core.util.ReflectionUtils.getField(tempComposeViewClass, "root");
            tempInternalCanvasField = com.bravemex.core.util.ReflectionUtils.getField(tempCanvasClass, "internalCanvas");
            // Accessibility is forced here so that set() in getAndroidCanvas works regardless of
            // the field's visibility.
            tempInternalCanvasField.setAccessible(true);
            tempModifierField = com.bravemex.core.util.ReflectionUtils.maybeGetField(tempLayoutNodeClass, "modifier");

            // the modifier field may be named "_modifier" instead
            if (tempModifierField == null) {
                tempModifierField = com.bravemex.core.util.ReflectionUtils.getField(tempLayoutNodeClass, "_modifier");
            }
            // isPlaced is either on LayoutNode or on its LayoutNodeLayoutDelegate.MeasurePassDelegate object
            tempIsPlacedField = com.bravemex.core.util.ReflectionUtils.maybeGetField(tempLayoutNodeClass, "isPlaced");
            // The field found here decides the object type setPlaced and isLayoutNodePlaced must
            // pass. A LayoutNode field takes the node itself, a MeasurePassDelegate field takes
            // the delegate.
            if (tempIsPlacedField == null) {
                // The "$ui_release" suffix is how Kotlin names internal members of the ui module
                // in bytecode.
                tempGetMeasurePassDelegateMethod = com.bravemex.core.util.ReflectionUtils.getMethod(tempLayoutNodeClass, "getMeasurePassDelegate$ui_release");
                tempIsPlacedField = com.bravemex.core.util.ReflectionUtils.getField(ReflectionUtils.getClass("androidx.compose.ui.node.LayoutNodeLayoutDelegate$MeasurePassDelegate"), "isPlaced");
            }
            tempIsPlacedField.setAccessible(true);
            tempOuterField = com.bravemex.core.util.ReflectionUtils.getField(tempCombinedModifierClass, "outer");
            tempInnerField = com.bravemex.core.util.ReflectionUtils.getField(tempCombinedModifierClass, "inner");
            tempPropsField = com.bravemex.core.util.ReflectionUtils.getBlacklistedField(tempSemanticsConfigurationClass, "props");
            tempTopField = com.bravemex.core.util.ReflectionUtils.getField(tempRectClass, "top");
            tempLeftField = com.bravemex.core.util.ReflectionUtils.getField(tempRectClass, "left");
            tempBottomField = com.bravemex.core.util.ReflectionUtils.getField(tempRectClass, "bottom");
            tempRightField = com.bravemex.core.util.ReflectionUtils.getField(tempRectClass, "right");
            tempContentField = com.bravemex.core.util.ReflectionUtils.getField(tempMutableVectorClass, "content");
            tempLayoutIdField = com.bravemex.core.util.ReflectionUtils.getField(tempLayoutIdClass, "layoutId");

            // draw takes either only a Canvas or a Canvas and a GraphicsLayer
            tempDrawMethod = com.bravemex.core.util.ReflectionUtils.maybeGetMethod(tempLayoutNodeClass, "draw$ui_release", tempCanvasInterface);
            // The one-argument form is tried first. graphicsLayerClass is loaded, and so becomes
            // non-null, only when it is missing.
            if (tempDrawMethod == null) {
                tempGraphicsLayerClass = ReflectionUtils.getClass("androidx.compose.ui.graphics.layer.GraphicsLayer");
                tempDrawMethod = com.bravemex.core.util.ReflectionUtils.getMethod(tempLayoutNodeClass, "draw$ui_release", tempCanvasInterface, tempGraphicsLayerClass);
            }

            // get all the needed methods, will throw if not present
            tempGetZSortedChildrenMethod = com.bravemex.core.util.ReflectionUtils.getMethod(tempLayoutNodeClass, "getZSortedChildren");
            tempGetMeasurePolicyMethod = com.bravemex.core.util.ReflectionUtils.getMethod(tempLayoutNodeClass, "getMeasurePolicy");
            tempGetSemanticsConfigurationMethod = com.bravemex.core.util.ReflectionUtils.getMethod(tempSemanticsModifierClass, "getSemanticsConfiguration");

            // the inner wrapper getter has different names depending on the compose version
            tempGetInnerWrapperMethod = com.bravemex.core.util.ReflectionUtils.maybeGetMethod(tempLayoutNodeClass, "getInnerLayoutNodeWrapper$ui_release");
            if (tempGetInnerWrapperMethod == null) {
                tempGetInnerWrapperMethod = com.bravemex.core.util.ReflectionUtils.getMethod(tempLayoutNodeClass, "getInnerCoordinator$ui_release");
            }
            tempGetTouchBoundsMethod = com.bravemex.core.util.ReflectionUtils.getMethod(tempInnerLayoutNodeWrapperClass, "touchBoundsInRoot");

            // successful reflection, no unsupported reason
            tempReason = null;
        } catch (Throwable t) {
            // save throwable for later retrieval
            tempReason = t;
        }

        // save all our temporary vars into the final static locations
        unsupportedReason = tempReason;
        // Assigning after the try/catch gives each static final exactly one assignment on both the
        // success and failure paths, as Java requires.
        androidComposeViewClass = tempComposeViewClass;
        androidCanvasClass = tempCanvasClass;
        appendedSemanticsClass = tempSemanticsModifierClass;
        layoutIdClass = tempLayoutIdClass;
        graphicsLayerClass = tempGraphicsLayerClass;
        internalCanvasField = tempInternalCanvasField;
        rootField = tempRootField;
        modifierField = tempModifierField;
        isPlacedField = tempIsPlacedField;
        outerField = tempOuterField;
        innerField = tempInnerField;
        propsField = tempPropsField;
        topField = tempTopField;
        leftField = tempLeftField;
        bottomField = tempBottomField;
        rightField = tempRightField;
        contentField = tempContentField;
        layoutIdField = tempLayoutIdField;
        drawMethod = tempDrawMethod;
        zSortedChildrenMethod = tempGetZSortedChildrenMethod;
        measurePolicyMethod = tempGetMeasurePolicyMethod;
        innerWrapperMethod = tempGetInnerWrapperMethod;
        touchBoundsMethod = tempGetTouchBoundsMethod;
        semanticsConfigurationMethod = tempGetSemanticsConfigurationMethod;
        measurePassDelegateMethod = tempGetMeasurePassDelegateMethod;
    }

    // ===== Helper Methods =====

    /**
     * Set the isPlaced flag of the provided node
     * @param node the node to update
     * @param placed the value to set
     */
    private static void setPlaced(
            Object node,
            boolean placed
    ) throws IllegalAccessException, InvocationTargetException {
        // Must match the branch taken in the static block: the node holds isPlaced directly only
        // when no delegate getter was needed.
        if (measurePassDelegateMethod == null) {
            isPlacedField.set(node, placed);
        } else {
            Object measurePassDelegate = measurePassDelegateMethod.invoke(node);
            isPlacedField.set(measurePassDelegate, placed);
        }
    }

    // ===== Static Methods =====

    /**
     * Draw the content of the provided node to the provided AndroidCanvas
     * @param node the node to draw
     * @param androidCanvas the canvas to draw on
     */
    protected static void drawToCanvas(
            Object node,
            Object androidCanvas
    ) throws IllegalAccessException, InvocationTargetException {
        if (graphicsLayerClass == null) {
            drawMethod.invoke(node, androidCanvas);
        } else {
            // The two-argument form gets a null GraphicsLayer, so the node draws straight onto the
            // given canvas.
            drawMethod.invoke(node, androidCanvas, null);
        }
    }

    /**
     * Get the AndroidCanvas version of the provided platform canvas
     * @param canvas the canvas to derive the AndroidCanvas from
     * @return the AndroidCanvas version of the provided platform canvas
     */
    protected static @NonNull Object getAndroidCanvas(
            @NonNull Canvas canvas
    ) throws IllegalAccessException, InstantiationException {
        // create a wrapper AndroidCanvas around the Google provided android canvas
        Object androidCanvas = androidCanvasClass.newInstance();
        internalCanvasField.set(androidCanvas, canvas);
        return androidCanvas;
    }

    /**
     * Get the children nodes of the provided node
     * @param node the node to get the children of
     * @return the children of the provided node
     */
    protected static @NonNull Object[] getChildrenNodes(
            @NonNull Object node
    ) throws IllegalAccessException, InvocationTargetException {
        // get an MutableVector<LayoutNode.>
        Object zSortedChildren = zSortedChildrenMethod.invoke(node);
        if (zSortedChildren != null) {
            // grab internal Content of the MutableVector
            Object childrenContent = contentField.get(zSortedChildren);
            if (childrenContent instanceof Object[]) {
                // assume children are LayoutNode.s
                return (Object[]) childrenContent;
            }
        }

        return new Object[0];
    }

    /**
     * Get the inner modifier of the provided modifier
     * @param node the modifier to get the inner of
     * @return the inner modifier
     */
    protected static @NonNull Object getInnerModifier(
            @NonNull Object node
    ) throws IllegalAccessException {
        return innerField.get(node);
    }

    /**
     * Get the bounds of the provided node
     * @param node the node to get the bounds of
     * @return the bounds of the provided node
     */
    public static @NonNull RectF getLayoutNodeBounds(
            @NonNull Object node
    ) throws InvocationTargetException, IllegalAccessException {
        // Bounds come from touchBoundsInRoot, so they are in root coordinates.
        Object innerNodeWrapper = innerWrapperMethod.invoke(node);
        Object rect = touchBoundsMethod.invoke(innerNodeWrapper);

        if (rect != null) {
            // copy the edges of the compose Rect
            Float top = (Float)topField.get(rect);
            Float left = (Float)leftField.get(rect);
            Float bottom = (Float)bottomField.get(rect);
            Float right = (Float)rightField.get(rect);

            if (top != null && left != null && bottom != null && right != null) {
                // RectF takes (left, top, right, bottom), not the order the edges were read in
                // above.
                return new RectF(left, top, right, bottom);
            }
        }

        // An absent rect or edge gives an all-zero RectF rather than null.
        return new RectF();
    }

    /**
     * Get the measure policy name of the provided node
     * @param node the layout node to get the measure policy name of
     * @return name of the measure policy
     */
    protected static @NonNull String getMeasurePolicyName(
            @NonNull Object node
    ) throws InvocationTargetException, IllegalAccessException {
        Object measurePolicy = measurePolicyMethod.invoke(node);
        if (measurePolicy == null) {
            // The sentinel "Unknown" is returned when the node has no measure policy.
            return "Unknown";
        }

        return getNameFromMeasurePolicy(measurePolicy.getClass());
    }

    /**
     * Get the modifier of the provided object
     * @param node the object to get the modifier from
     * @return the modifier of the provided object
     */
    protected static @NonNull Object getModifier(
            @NonNull Object node
    ) throws IllegalAccessException {
        return modifierField.get(node);
    }

    /**
     * Get the measure policy name of the provided measurePolicyClass
     * @param measurePolicyClass the class to evaluate
     * @return the measure policy name
     */
    protected static @NonNull String getNameFromMeasurePolicy(
            Class<?> measurePolicyClass
    ) {
        // attempt to get something that looks like a class name
        String classBaseName = "";
        // Worked example: a class with an empty simple name and name "a.b.BoxKt$foo$1" gives
        // lastIndexOf('.') = 3 and indexOf('$') = 9. The substring is "BoxKt", and stripping "Kt"
        // returns "Box".
        if (measurePolicyClass != null) {
            classBaseName = measurePolicyClass.getSimpleName();
            if (classBaseName.isEmpty()) {
                String measurePolicyClassName = measurePolicyClass.getName();
                int firstDollarPosition = measurePolicyClassName.indexOf('$');
                int startIndex = measurePolicyClassName.lastIndexOf('.');
                // The result stays empty when the name has no '$' (index -1) or its last '.'
                // follows the first '$'. A name with no '.' starts at 0. A null class also yields
                // "".
                if (startIndex < firstDollarPosition) {
                    startIndex += 1;
                    classBaseName = measurePolicyClassName.substring(startIndex, firstDollarPosition);
                }
            }
        }

        // if it ends in Kt we were passed a classic lambda. strip off the Kt for readability
        if (classBaseName.endsWith("Kt")) {
            return classBaseName.substring(0, classBaseName.length() - 2);
        } else {
            return classBaseName;
        }
    }

    /**
     * Get the node descriptor for the provided node
     * @param node the node to generate a descriptor for
     * @return the generated node descriptor
     */
    protected static @Nullable LayoutNodeDescriptor getNodeDescriptor(
            @Nullable Object node,
            List<Object> redactedNodes,
            List<Object> allowedNodes
    ) throws IllegalAccessException, InvocationTargetException {
        if (node == null) {
            return null;
        }

        String measurePolicyName = getMeasurePolicyName(node);
        LayoutNodeDescriptor descriptor = new LayoutNodeDescriptor(measurePolicyName);

        Object modifier = getModifier(node);
        // The chain ends by exception. The current modifier is recorded first, then innerField.get
        // throws for any modifier that is not a CombinedModifier, and the catch breaks out. So the
        // last, non-combined modifier is still described.
        while (modifier != null) {
            try {
                updateNodeDescriptor(descriptor, modifier, redactedNodes, allowedNodes);

                // some modifier properties are wrapped, if there is a wrapped modifier check it
                Object innerModifier = getInnerModifier(modifier);
                updateNodeDescriptor(descriptor, innerModifier, redactedNodes, allowedNodes);

                // move up the linked list to find the next modifier
                modifier = getOuterModifier(modifier);
            } catch (Throwable ignored) {
                // stop walking the modifier chain and keep what was collected so far
                break;
            }
        }

        return descriptor;
    }

    /**
     * Get the outer modifier of the provided modifier
     * @param node the node to get the outer modifier of
     * @return the outer modifier of the provided node
     */
    protected static @NonNull Object getOuterModifier(
            @NonNull Object node
    ) throws IllegalAccessException {
        return outerField.get(node);
    }

    /**
     * Get the root node from the provided view
     * @param view the view to extract the root node from
     * @return the root node of the provided view
     */
    protected static @NonNull Object getRootNode(
            @NonNull View view
    ) throws IllegalAccessException {
        return rootField.get(view);
    }

    /**
     * Get the semantic properties of the provided semanticsModifierClass object, returns null if
     * the object does not match
     * @param node the object to get the semantic properties of, should be a semanticsModifierClass object
     * @return the semantic map if it exists, null otherwise
     */
    protected static @Nullable HashMap<?, ?> getSemanticProperties(
            @NonNull Object node
    ) throws IllegalAccessException, InvocationTargetException {
        // child is not a semantics modifier, do nothing
        if (!node.getClass().equals(appendedSemanticsClass)) {
            return null;
        }

        // grab semantics configuration from modifier
        Object semanticsConfig = semanticsConfigurationMethod.invoke(node);

        // get the semantic props from the configuration
        Object semanticsProps = propsField.get(semanticsConfig);
        // Props of any type other than HashMap are treated the same as no semantics.
        if (semanticsProps instanceof HashMap) {
            return (HashMap<?, ?>)semanticsProps;
        }

        return null;
    }

    /**
     * Get the reason that the loaded compose version may not be supported
     * @return the reason that the loaded compose version may not be supported
     */
    protected static @Nullable Throwable getUnsupportedReason() {
        return unsupportedReason;
    }

    /**
     * Get whether or not the provided view is an AndroidComposeView
     * @param view the view to evaluate
     * @return whether or not the provided view is an AndroidComposeView
     */
    protected static @NonNull Boolean isAndroidComposeView(
            @NonNull View view
    ) {
        // Exact class match: subclasses of AndroidComposeView return false. If the class failed to
        // load, this is always false.
        return view.getClass().equals(androidComposeViewClass);
    }

    /**
     * Get whether or not the provided node is part of the tracked view tree
     * @param node the node to evaluate
     * @return whether or not the provided node is part of the tracked view tree
     */
    protected static @NonNull Boolean isLayoutNodePlaced(
            @NonNull Object node
    ) throws IllegalAccessException, InvocationTargetException {
        if (measurePassDelegateMethod == null) {
            return isPlacedField.getBoolean(node);
        } else {
            Object measurePassDelegate = measurePassDelegateMethod.invoke(node);
            return isPlacedField.getBoolean(measurePassDelegate);
        }
    }

    /**
     * Get whether or not the currently loaded compose version can be supported
     * @return whether or not the currently loaded compose version can be supported
     */
    public static boolean isSupported() {
        return unsupportedReason == null;
    }

    /**
     * Marks this node as not placed which will hide any views represented by it
     * @param node the node to hide
     */
    protected static void redactNode(@NonNull Object node, List<Object> redactedNodes) throws IllegalAccessException, InvocationTargetException {
        // Hiding works by clearing isPlaced. The node is recorded so the caller can later restore
        // it with unredactNode.
        setPlaced(node, false);
        redactedNodes.add(node);
    }

    /**
     * Marks this node as placed again
     * @param node the node to unhide
     */
    protected static void unredactNode(@NonNull Object node) throws IllegalAccessException, InvocationTargetException {
        // This does not remove the node from any redacted list.
        setPlaced(node, true);
    }

    /**
     * Populate the provided descriptor with information from the provided modifier
     * @param descriptor the descriptor to fill
     * @param modifier the modifier to extract information from
     * @param redactedNodes list of nodes that should be hidden in session replay
     * @param allowedNodes list of nodes that should be shown in session replay
     */
    protected static void updateNodeDescriptor(
            @NonNull LayoutNodeDescriptor descriptor,
            @NonNull Object modifier,
            @Nullable List<Object> redactedNodes,
            @Nullable List<Object> allowedNodes
    ) throws IllegalAccessException, InvocationTargetException {
        // At most one branch applies. Semantics takes precedence over layout id, and text and tag
        // fields are only probed on other modifiers.
        HashMap<?, ?> semanticsProps = getSemanticProperties(modifier);
        if (semanticsProps != null) {
            updateNodeDescriptorSemantics(descriptor, semanticsProps, redactedNodes, allowedNodes);
        } else if (modifier.getClass().equals(layoutIdClass)) {
            Object layoutIdProp = layoutIdField.get(modifier);
            updateNodeDescriptorLayoutId(descriptor, layoutIdProp, redactedNodes, allowedNodes);
        } else {
            // handle nodes with text
            Field textField = ReflectionUtils.maybeGetBlacklistedField(modifier.getClass(), "text");
            if (textField != null) {
                updateNodeDescriptorText(descriptor, textField.get(modifier));
            }

            // handle testTagged nodes
            Field tagField = ReflectionUtils.maybeGetBlacklistedField(modifier.getClass(), "tag");
            if (tagField != null) {
                Object tag = tagField.get(modifier);
                if (tag != null) {
                    updateNodeDescriptorTestTag(descriptor, tag, redactedNodes, allowedNodes);
                }
            }
        }
    }

    /**
     * Populate the provided descriptor with information from the provided layoutId and whether it is
     * in the provided redactNodes
     * @param descriptor the descriptor to fill
     * @param layoutIdProp the modifier to extract information from
     * @param redactedNodes list of nodes that should be hidden in session replay
     * @param allowedNodes list of nodes that should be shown in session replay
     */
    protected static void updateNodeDescriptorLayoutId(
            @NonNull LayoutNodeDescriptor descriptor,
            @Nullable Object layoutIdProp,
            List<Object> redactedNodes,
            List<Object> allowedNodes
    ) {
        // A null layout id leaves the descriptor untouched.
        if (layoutIdProp != null) {
            descriptor.setLayoutId(layoutIdProp.toString());

            // Both lists must be non-null here. Matching uses the list entry's equals against the
            // id. Redaction is checked first, so a value in both lists redacts.
            for (Object redactModifier : redactedNodes) {
                if (redactModifier.equals(layoutIdProp)) {
                    descriptor.redact();
                    return;
                }
            }

            for (Object allowedModifier : allowedNodes) {
                if (allowedModifier.equals(layoutIdProp)) {
                    descriptor.allow();
                    return;
                }
            }
        }
    }

    /**
     * Populate the provided descriptor with information from the provided semanticsProps
     * @param descriptor the descriptor to fill
     * @param semanticsProps the semantics props to extract information from
     * @param redactedNodes list of nodes that should be hidden in session replay
     * @param allowedNodes list of nodes that should be shown in session replay
     */
    protected static void updateNodeDescriptorSemantics(
            @NonNull LayoutNodeDescriptor descriptor,
            @NonNull HashMap<?, ?> semanticsProps,
            @Nullable List<Object> redactedNodes,
            @Nullable List<Object> allowedNodes
    ) {
        // iterate through all of the props in this configuration
        for (Map.Entry<?, ?> property : semanticsProps.entrySet()) {
            // Keys match by the suffix of their toString. With several matching keys, HashMap
            // iteration order decides which value is applied last.
            if (property.getKey().toString().endsWith("TestTag")) {
                // update test tag fields on descriptor
                updateNodeDescriptorTestTag(descriptor, property.getValue(), redactedNodes, allowedNodes);
            } else if (property.getKey().toString().endsWith("Text")) {
                // update text fields on descriptor
                updateNodeDescriptorText(descriptor, property.getValue());
            }
        }
    }

    /**
     * Populate the provided descriptor with information from the provided testTagProp and whether it is
     * in the provided redactNodes
     * @param descriptor the descriptor to fill
     * @param testTagProp the testTagProp to extract information from
     * @param redactedNodes list of nodes that should be hidden in session replay
     * @param allowedNodes list of nodes that should be shown in session replay
     */
    protected static void updateNodeDescriptorTestTag(
            @NonNull LayoutNodeDescriptor descriptor,
            @NonNull Object testTagProp,
            List<Object> redactedNodes,
            List<Object> allowedNodes
    ) {
        // The tag is recorded even when it matches neither list.
        descriptor.setTestTag(testTagProp.toString());

        // Both lists must be non-null. Redaction is checked first and wins over an allow match for
        // the same value.
        for (Object redactModifier : redactedNodes) {
            if (redactModifier.equals(testTagProp)) {
                descriptor.redact();
                return;
            }
        }

        for (Object allowedModifier : allowedNodes) {
            if (allowedModifier.equals(testTagProp)) {
                descriptor.allow();
                return;
            }
        }
    }

    /**
     * Populate the provided descriptor with information from the provided text value
     * @param descriptor the descriptor to fill
     * @param textProp the text value to extract information from
     */
    protected static void updateNodeDescriptorText(
            @NonNull LayoutNodeDescriptor descriptor,
            @Nullable Object textProp
    ) {
        if (textProp == null) {
            return;
        }

        // text values in compose are lists of items, but the first is typically the only
        // one. Just grab the first and assume that's it.
        if (textProp instanceof Collection) {
            Collection<?> semanticsCollection = ((Collection<?>) textProp);
            if (semanticsCollection.isEmpty()) {
                return;
            }

            Object firstElement = semanticsCollection.iterator().next();
            descriptor.setText(firstElement.toString());
        } else if (textProp instanceof String){
            descriptor.setText((String) textProp);
        } else if (textProp.getClass().getSimpleName().equals("AnnotatedString")) {
            descriptor.setText(textProp.toString());
        }
    }
}

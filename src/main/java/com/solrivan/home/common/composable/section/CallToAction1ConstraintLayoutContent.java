/*
 * Builds the body of a call-to-action section inside a constraint layout, run by the composer with
 * the change flags of each recomposition. Each run marks the shared content tracker, moves the
 * composition source off Unknown, clears the layout scope and creates three references. It then
 * emits a background image, an optional underlined secondary text, and a row whose centred column
 * holds a title (image or text), an emphasised body and an upper-cased primary button. After the
 * children it registers a side effect that snapshots the scope's constraints into the shared start
 * and end states or the channel, so it must come after every constrainAs call.
 */
package com.solrivan.home.common.composable.section;

import android.content.Context;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material.MaterialTheme;
import androidx.compose.material.TextKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.Ref;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDecoration;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;
import androidx.constraintlayout.compose.CompositionSource;
import androidx.constraintlayout.compose.ConstrainedLayoutReference;
import androidx.constraintlayout.compose.ConstraintLayoutScope;

import coil3.compose.SingletonAsyncImageKt;
import coil3.request.ImageRequest;

import com.solrivan.home.common.state.HomeScreenSection;
import com.solrivan.typography.CBTypography;
import com.solrivan.ui.style.Padding;
import com.solrivan.ui.util.AnnotatedStringUtilKt;
import com.solrivan.ui.util.ModifierUtilKt;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.channels.Channel;

/**
 * Content of the call-to-action constraint layout: background image, optional secondary button text
 * and a row holding a centred column with title (image or text), body and primary button.
 */
public final class CallToAction1ConstraintLayoutContent extends Lambda implements Function2 {
    /**
     * Set to Unit at the start of every run, before any child is emitted, so readers of this state
     * see each time the content runs.
     */
    private final MutableState contentTracker;
    /**
     * Holds where constraints come from; this content changes it only while it is still Unknown,
     * so a value set elsewhere is kept.
     */
    private final Ref compositionSource;
    private final ConstraintLayoutScope scope;
    /**
     * Passed to the side effect, which sends each constraint snapshot after the first one here.
     */
    private final Channel channel;
    /**
     * Together with the end state this holds the first snapshot; while either is null, the side
     * effect writes the same set into both.
     */
    private final MutableState start;
    private final MutableState end;
    /**
     * Supplies every image source, text and press action read below; its getters are called again
     * on each run.
     */
    private final HomeScreenSection.CallToAction1 cta;
    /**
     * Given to optionalNavigate twice: with the second press action for the secondary text and
     * with the first press action for the primary button.
     */
    private final Function1 onNavigate;
    /**
     * Packed colour value, used only when the title is shown as text, not as an image.
     */
    private final long titleColor;
    private final long bodyColor;
    private final long buttonColor;

    public CallToAction1ConstraintLayoutContent(MutableState contentTracker, Ref compositionSource,
            ConstraintLayoutScope scope, Channel channel, MutableState start, MutableState end,
            HomeScreenSection.CallToAction1 cta, Function1 onNavigate, long titleColor, long bodyColor,
            long buttonColor) {
        // Arity 2 matches the composer and change-flag arguments taken by invoke.
        super(2);
        this.contentTracker = contentTracker;
        this.compositionSource = compositionSource;
        this.scope = scope;
        this.channel = channel;
        this.start = start;
        this.end = end;
        this.cta = cta;
        this.onNavigate = onNavigate;
        this.titleColor = titleColor;
        this.bodyColor = bodyColor;
        this.buttonColor = buttonColor;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    /**
     * Emits the whole section in a fixed order: the three references, then the background, then
     * the optional secondary text, then the row and column, and finally the constraint snapshot
     * effect.
     */
    public final void invoke(Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C381@17480L14,383@17562L681,383@17551L692:ConstraintLayout.kt#fysre8");
        // When the flags report unchanged inputs and the composer allows skipping, the previous
        // output is kept and none of the state writes below happen.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Tracing is opt-in; the matching end call is at the bottom of the method.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-74958949, changed, -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)");
        }
        contentTracker.setValue(Unit.INSTANCE);
        // First run only: Unknown becomes Content; any other value is left as it is.
        if (compositionSource.getValue() == CompositionSource.Unknown) {
            compositionSource.setValue(CompositionSource.Content);
        }
        // Cleared before createRefs so that each run starts from an empty scope and the references
        // below are created afresh in the same order.
        scope.reset();
        ConstraintLayoutScope layoutScope = scope;
        composer.startReplaceGroup(-831406771);
        ComposerKt.sourceInformation(composer,
                "C62@2492L7,68@2732L208,59@2389L562,93@3688L254,90@3596L2877:CallToAction1Section.kt#68c9eu");
        // References are bound by position: first to the secondary text, second to the row, third
        // to the background image; reordering the destructuring would swap which constraints each
        // child gets.
        ConstraintLayoutScope.ConstrainedLayoutReferences createdRefs = layoutScope.createRefs();
        ConstrainedLayoutReference buttonText2Ref = createdRefs.component1();
        ConstrainedLayoutReference rowRef = createdRefs.component2();
        ConstrainedLayoutReference backgroundImageRef = createdRefs.component3();

        // Background image
        CompositionLocal<Context> localContext = (CompositionLocal) AndroidCompositionLocals_androidKt.getLocalContext();
        ComposerKt.sourceInformationMarkerStart(composer, 2023513938, "CC(<get-current>):CompositionLocal.kt#9igjgp");
        // The image request builder needs an Android Context, read here from the composition.
        Object current = composer.consume(localContext);
        ComposerKt.sourceInformationMarkerEnd(composer);
        Context context = (Context) current;
        // Built anew on every run rather than remembered; its data is whatever getBackgroundImage
        // returns.
        ImageRequest backgroundRequest = new ImageRequest.Builder(context).data(cta.getBackgroundImage()).build();
        // FillWidth scales the image so its width matches the space it is given.
        ContentScale fillWidth = ContentScale.Companion_2.getFillWidth();
        Modifier backgroundModifier = (Modifier) Modifier.Companion_2;
        ComposerKt.sourceInformationMarkerStart(composer, -719547677, "CC(remember):CallToAction1Section.kt#9igjgp");
        Object backgroundConstraints = composer.rememberedValue();
        // The constraint block for the background captures nothing, so it is stored on the first
        // run and never replaced.
        if (backgroundConstraints == Composer.Companion_2.getEmpty()) {
            backgroundConstraints = (Function1) CallToAction1SectionKt$CallToAction1Section$1$1$1.INSTANCE;
            composer.updateRememberedValue(backgroundConstraints);
        }
        Function1 backgroundConstrainBlock = (Function1) backgroundConstraints;
        ComposerKt.sourceInformationMarkerEnd(composer);
        // No content description is passed, so the background image has no accessibility label.
        SingletonAsyncImageKt.AsyncImage_10Xjiaw(backgroundRequest, null,
                layoutScope.constrainAs(backgroundModifier, backgroundImageRef, backgroundConstrainBlock), null, null,
                null, fillWidth, 0.0F, null, 0, false, composer, 1572912, 0, 1976);

        // Optional secondary button text
        CharSequence buttonText2 = (CharSequence) cta.getButtonText2();
        // Shown only for non-null, non-empty text; for example, a value of "" takes the else
        // branch and emits nothing.
        if (buttonText2 != null && buttonText2.length() != 0) {
            // Each branch opens its own replace group so both shapes are separate groups; the
            // single endReplaceGroup after the if closes whichever was opened.
            composer.startReplaceGroup(-830852678);
            ComposerKt.sourceInformation(composer, "80@3207L6,84@3401L161,76@3012L565");
            String buttonText2Value = cta.getButtonText2();
            TextDecoration underline = TextDecoration.Companion.getUnderline();
            TextStyle body3SemiBold = CBTypography.INSTANCE.getBody3SemiBold();
            // The text colour comes from the theme's onPrimary rather than from the colours passed
            // to the constructor.
            long onPrimary = MaterialTheme.INSTANCE.getColors(composer, MaterialTheme.$stable)
                    .getOnPrimary_0d7_KjU();
            Modifier buttonText2Modifier = ModifierUtilKt.optionalNavigate((Modifier) Modifier.Companion_2, onNavigate,
                    cta.getOnPressAction2());
            ComposerKt.sourceInformationMarkerStart(composer, -719526316, "CC(remember):CallToAction1Section.kt#9igjgp");
            Object buttonText2Constraints = composer.rememberedValue();
            // Like the background block, this one captures nothing and is stored only once.
            if (buttonText2Constraints == Composer.Companion_2.getEmpty()) {
                buttonText2Constraints = (Function1) CallToAction1SectionKt$CallToAction1Section$1$2$1.INSTANCE;
                composer.updateRememberedValue(buttonText2Constraints);
            }
            Function1 buttonText2ConstrainBlock = (Function1) buttonText2Constraints;
            ComposerKt.sourceInformationMarkerEnd(composer);
            // Underlined text in the Body3SemiBold style, constrained through the first reference.
            TextKt.Text__4IGK_g(buttonText2Value,
                    layoutScope.constrainAs(buttonText2Modifier, buttonText2Ref, buttonText2ConstrainBlock), onPrimary,
                    0L, null, null, null, 0L, underline, null, 0L, 0, false, 0, 0, null, body3SemiBold, composer,
                    100663296, 0, 65272);
        } else {
            // An empty group is opened here so that the shared endReplaceGroup below stays
            // balanced when there is no secondary text.
            composer.startReplaceGroup(-833859089);
        }
        composer.endReplaceGroup();

        // Row constrained relative to the background image
        Modifier rowBaseModifier = (Modifier) Modifier.Companion_2;
        ComposerKt.sourceInformationMarkerStart(composer, -719517039, "CC(remember):CallToAction1Section.kt#9igjgp");
        // The row's constraint block captures the background reference, so it is rebuilt whenever
        // the composer reports that reference as changed, not only on the first run.
        boolean backgroundRefChanged = composer.changed(backgroundImageRef);
        Object rowConstraints = composer.rememberedValue();
        if (backgroundRefChanged || rowConstraints == Composer.Companion_2.getEmpty()) {
            rowConstraints = (Function1) new CallToAction1SectionKt$CallToAction1Section$1$3$1(backgroundImageRef);
            composer.updateRememberedValue(rowConstraints);
        }
        Function1 rowConstrainBlock = (Function1) rowConstraints;
        ComposerKt.sourceInformationMarkerEnd(composer);
        // The row is positioned relative to the background image through the captured reference.
        Modifier rowModifier = layoutScope.constrainAs(rowBaseModifier, rowRef, rowConstrainBlock);
        ComposerKt.sourceInformationMarkerStart(composer, 844473419,
                "CC(Row)N(modifier,horizontalArrangement,verticalAlignment,content)99@5125L58,100@5188L131:Row.kt#2w3rfo");
        // Children are packed from the start edge and aligned to the top unless a child overrides
        // its own alignment, as the column does below.
        MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), Alignment.Companion_2.getTop(),
                composer, 0);
        ComposerKt.sourceInformationMarkerStart(composer, -1159599143,
                "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh");
        // The composite key hash identifies this node's position in the composition; it is passed
        // to the node below only when it differs.
        int rowKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
        CompositionLocalMap rowLocalMap = composer.getCurrentCompositionLocalMap();
        Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
        Function0<ComposeUiNode> rowConstructor = ComposeUiNode.Companion_2.getConstructor();
        ComposerKt.sourceInformationMarkerStart(composer, -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp");
        // The node can only be added under a UI applier; any other applier is reported as invalid.
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        // A new node is created while inserting; otherwise the existing node at this position is
        // reused and only updated.
        if (composer.getInserting()) {
            composer.createNode(rowConstructor);
        } else {
            composer.useNode();
        }
        Composer rowUpdater = Updater.constructor_impl(composer);
        Updater.set_impl_2(rowUpdater, rowPolicy, ComposeUiNode.Companion_2.getSetMeasurePolicy());
        Updater.set_impl_2(rowUpdater, rowLocalMap, ComposeUiNode.Companion_2.getSetResolvedCompositionLocals());
        Function2 rowSetKeyHash = ComposeUiNode.Companion_2.getSetCompositeKeyHash();
        // The stored hash is compared first so the node's setter runs only on insert or when the
        // position hash actually changes.
        if (rowUpdater.getInserting() || !Intrinsics.areEqual(rowUpdater.rememberedValue(), Integer.valueOf(rowKeyHash))) {
            rowUpdater.updateRememberedValue(rowKeyHash);
            rowUpdater.apply(rowKeyHash, rowSetKeyHash);
        }
        // The modifier is set last, after the measure policy and composition locals.
        Updater.set_impl_2(rowUpdater, rowMaterialized, ComposeUiNode.Companion_2.getSetModifier());
        ComposerKt.sourceInformationMarkerStart(composer, 1456264949, "C101@5233L9:Row.kt#2w3rfo");
        RowScope rowScope = (RowScope) RowScopeInstance.INSTANCE;
        ComposerKt.sourceInformationMarkerStart(composer, 1973639445, "C100@3968L2495:CallToAction1Section.kt#68c9eu");

        // Column centred in the row
        Alignment.Horizontal centerHorizontally = Alignment.Companion_2.getCenterHorizontally();
        // Overrides the row's top alignment: the column is centred vertically and fills the row's
        // full height.
        Modifier columnModifier = SizeKt.fillMaxHeight$default(rowScope.align((Modifier) Modifier.Companion_2,
                Alignment.Companion_2.getCenterVertically()), 0.0F, 1, null);
        ComposerKt.sourceInformationMarkerStart(composer, 1341605231,
                "CC(Column)N(modifier,verticalArrangement,horizontalAlignment,content)87@4443L61,88@4509L134:Column.kt#2w3rfo");
        // Centres every child horizontally; the title, body and button are also centre-aligned
        // text.
        MeasurePolicy columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), centerHorizontally,
                composer, 48);
        ComposerKt.sourceInformationMarkerStart(composer, -1159599143,
                "CC(Layout)P(!1,2)80@3267L27,83@3433L360:Layout.kt#80mrfh");
        int columnKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
        CompositionLocalMap columnLocalMap = composer.getCurrentCompositionLocalMap();
        Modifier columnMaterialized = ComposedModifierKt.materializeModifier(composer, columnModifier);
        Function0<ComposeUiNode> columnConstructor = ComposeUiNode.Companion_2.getConstructor();
        ComposerKt.sourceInformationMarkerStart(composer, -553112988,
                "CC(ReusableComposeNode)N(factory,update,content)399@15590L9:Composables.kt#9igjgp");
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        // Same create-or-reuse step as for the row, here for the column node.
        if (composer.getInserting()) {
            composer.createNode(columnConstructor);
        } else {
            composer.useNode();
        }
        Composer columnUpdater = Updater.constructor_impl(composer);
        Updater.set_impl_2(columnUpdater, columnPolicy, ComposeUiNode.Companion_2.getSetMeasurePolicy());
        Updater.set_impl_2(columnUpdater, columnLocalMap, ComposeUiNode.Companion_2.getSetResolvedCompositionLocals());
        Function2 columnSetKeyHash = ComposeUiNode.Companion_2.getSetCompositeKeyHash();
        // Same hash guard as the row: the setter runs only on insert or when the key changes.
        if (columnUpdater.getInserting()
                || !Intrinsics.areEqual(columnUpdater.rememberedValue(), Integer.valueOf(columnKeyHash))) {
            columnUpdater.updateRememberedValue(columnKeyHash);
            columnUpdater.apply(columnKeyHash, columnSetKeyHash);
        }
        Updater.set_impl_2(columnUpdater, columnMaterialized, ComposeUiNode.Companion_2.getSetModifier());
        ComposerKt.sourceInformationMarkerStart(composer, 2093002350, "C89@4557L9:Column.kt#2w3rfo");
        ComposerKt.sourceInformationMarkerStart(composer, -291671682,
                "C140@5894L10,132@5545L548,145@6110L339:CallToAction1Section.kt#68c9eu");

        // Title: image if present, otherwise text if present
        CharSequence titleImage = (CharSequence) cta.getTitleImage();
        // The image takes precedence: with a non-empty title image the text title is never shown,
        // even if it is set.
        if (titleImage != null && titleImage.length() != 0) {
            composer.startReplaceGroup(-291678007);
            ComposerKt.sourceInformation(composer, "107@4416L41,111@4617L7,108@4478L540,121@5039L41");
            Modifier spacerModifier = (Modifier) Modifier.Companion_2;
            // The same 16 dp gap is placed above and below the title image.
            float spacerHeight = 16;
            SpacerKt.Spacer(SizeKt.height_3ABfNKs(spacerModifier, Dp.constructor_impl(spacerHeight)), composer, 6);
            CompositionLocal<Context> titleLocalContext =
                    (CompositionLocal) AndroidCompositionLocals_androidKt.getLocalContext();
            ComposerKt.sourceInformationMarkerStart(composer, 2023513938,
                    "CC(<get-current>):CompositionLocal.kt#9igjgp");
            Object titleCurrent = composer.consume(titleLocalContext);
            ComposerKt.sourceInformationMarkerEnd(composer);
            Context titleContext = (Context) titleCurrent;
            ImageRequest titleRequest = new ImageRequest.Builder(titleContext).data(cta.getTitleImage()).build();
            ContentScale fit = ContentScale.Companion_2.getFit();
            // The image is boxed at 300 by 65 dp; Fit scales it to fit inside that box while
            // keeping its aspect ratio.
            SingletonAsyncImageKt.AsyncImage_10Xjiaw(titleRequest, null,
                    SizeKt.height_3ABfNKs(SizeKt.width_3ABfNKs((Modifier) Modifier.Companion_2,
                    Dp.constructor_impl(300)), Dp.constructor_impl(65)), null, null, null, fit, 0.0F, null, 0, false,
                    composer, 1573296, 0, 1976);
            SpacerKt.Spacer(SizeKt.height_3ABfNKs((Modifier) Modifier.Companion_2, Dp.constructor_impl(spacerHeight)),
                    composer, 6);
            // Closes the image branch's group; the text branch closes its own group after the
            // inner if.
            composer.endReplaceGroup();
        } else {
            CharSequence title = (CharSequence) cta.getTitle();
            // Reached only without a title image; for example, an empty image with the title "Hi"
            // shows "Hi", and both empty open an empty group.
            if (title != null && title.length() != 0) {
                composer.startReplaceGroup(-290931031);
                ComposerKt.sourceInformation(composer, "125@5252L10,123@5158L352");
                String titleValue = cta.getTitle();
                TextStyle h1 = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getH1();
                // A fixed 40 sp size and centred alignment override the H1 style from the theme;
                // the horizontal margin comes from Padding.
                long fontSize = TextUnitKt.getSp(40);
                int center = TextAlign.Companion.getCenter_e0LSkKk();
                TextKt.Text__4IGK_g(titleValue,
                        PaddingKt.padding_VpY3zN4$default((Modifier) Modifier.Companion_2,
                        Padding.INSTANCE.getMargin_D9Ej5fM(), 0.0F, 2, null), titleColor, fontSize, null, null, null,
                        0L, null, TextAlign.box_impl(center), 0L, 0, false, 0, 0, null, h1, composer, 3072, 0,
                        65008);
            } else {
                // An empty group keeps the endReplaceGroup below balanced when neither title is
                // set.
                composer.startReplaceGroup(-296059671);
            }
            composer.endReplaceGroup();
        }

        // Body with emphasis annotations
        AnnotatedString body = AnnotatedStringUtilKt.annotateEmphasis(cta.getBody(),
                TextStyle.copy_p1EtxEg$default(CBTypography.INSTANCE.getAltH2(), 0L, 0L,
                FontWeight.Companion.getNormal(), null, null, null, null, 0L, null, null, null, 0L, null, null, null, 0,
                0, 0L, null, null, null, 0, 0, null, 16777211, null));
        // Theme H2 is the base style of the body text, separate from the emphasis style passed
        // above.
        TextStyle h2 = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getH2();
        int bodyCenter = TextAlign.Companion.getCenter_e0LSkKk();
        TextKt.Text_IbK3jfQ(body,
                PaddingKt.padding_VpY3zN4$default((Modifier) Modifier.Companion_2, Padding.INSTANCE.getMargin_D9Ej5fM(),
                0.0F, 2, null), bodyColor, 0L, null, null, null, 0L, null, TextAlign.box_impl(bodyCenter),
                0L, 0, false, 0, 0, null, null, h2, composer, 0, 0, 130552);

        // Primary button
        String buttonText = cta.getButtonText().toUpperCase(Locale.ROOT);
        // The button text is drawn in buttonColor; optionalNavigate gets the first press action,
        // and the margin padding is applied after it.
        CallToAction1SectionKt.ThickPartialUnderlineText_lxOi_Wo(buttonText, buttonColor, 0.0F, 0L,
                PaddingKt.padding_3ABfNKs(ModifierUtilKt.optionalNavigate((Modifier) Modifier.Companion_2,
                onNavigate, cta.getOnPressAction()), Padding.INSTANCE.getMargin_D9Ej5fM()), composer,
                0, 12);
        // The end calls close the markers in reverse order of opening; the first endNode closes
        // the column and the second closes the row.
        ComposerKt.sourceInformationMarkerEnd(composer);
        ComposerKt.sourceInformationMarkerEnd(composer);
        composer.endNode();
        ComposerKt.sourceInformationMarkerEnd(composer);
        ComposerKt.sourceInformationMarkerEnd(composer);
        ComposerKt.sourceInformationMarkerEnd(composer);
        ComposerKt.sourceInformationMarkerEnd(composer);
        ComposerKt.sourceInformationMarkerEnd(composer);
        composer.endNode();
        ComposerKt.sourceInformationMarkerEnd(composer);
        ComposerKt.sourceInformationMarkerEnd(composer);
        ComposerKt.sourceInformationMarkerEnd(composer);
        // Closes the replace group opened before the references were created.
        composer.endReplaceGroup();

        // Publish the constraints once composition has been applied
        ComposerKt.sourceInformationMarkerStart(composer, -1730039667, "CC(remember):ConstraintLayout.kt#9igjgp");
        // The effect is rebuilt when the scope or channel instance changes; the start and end
        // states are not part of this check.
        boolean invalid = composer.changedInstance(scope) | composer.changedInstance(channel);
        ConstraintLayoutScope effectScope = scope;
        MutableState effectStart = start;
        MutableState effectEnd = end;
        Channel effectChannel = channel;
        Object it = composer.rememberedValue();
        if (invalid || it == Composer.Companion_2.getEmpty()) {
            it = (Function0) new CallToAction1ConstraintLayoutSideEffect(effectScope, effectStart, effectEnd,
                    effectChannel);
            composer.updateRememberedValue(it);
        }
        Function0 sideEffect = (Function0) it;
        ComposerKt.sourceInformationMarkerEnd(composer);
        // SideEffect runs after the composition has been applied, so the snapshot includes every
        // constraint recorded by the constrainAs calls above.
        EffectsKt.SideEffect(sideEffect, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            // Closes the trace started at the top of the method.
            ComposerKt.traceEventEnd();
        }
    }
}

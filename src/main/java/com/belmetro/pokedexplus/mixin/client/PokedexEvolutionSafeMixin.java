/*
 * Keeps the Pokédex evolution tree from hanging or crashing on cyclic or broken evolution data.
 * The wrapped setup first strips the links that close cycles from the global evolution list. It
 * then walks back through the selected form's pre-evolutions and calls the original setup only if
 * that walk ends cleanly. During that call, the wrapped lookups return the trimmed links and
 * entries from findEntry, which prefers the selected region's Dex. The per-setup state is cleared
 * in finally, so the links redirection only applies while setup runs. A failed setup sets a flag
 * that makes rendering draw an error message in place of the tree.
 */
package com.belmetro.pokedexplus.mixin.client;

import com.cobblemon.mod.common.api.gui.TreeDrawingBounds;
import com.cobblemon.mod.common.api.gui.TreeDrawingNode;
import com.cobblemon.mod.common.api.pokedex.Dexes;
import com.cobblemon.mod.common.api.pokedex.entry.DexEntries;
import com.cobblemon.mod.common.api.pokedex.entry.DexEvolutionDisplay;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexForm;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.EvolutionTreeWidget;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.mojang.logging.LogUtils;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EvolutionTreeWidget.class)
public abstract class PokedexEvolutionSafeMixin {
    @Unique private static final Logger DEX_EVOLUTION_LOG = LogUtils.getLogger();
    /**
     * Set by clearBrokenTree and reset at the start of each setup; while it is true, the render
     * hook replaces the widget's own drawing.
     */
    @Unique private boolean pokedexplus$evolutionFailed = false;
    /**
     * Cycle-free evolution links for the current setup. It is null outside setup, and then the
     * links hook passes calls through to the original list.
     */
    @Unique private List<DexEvolutionDisplay> pokedexplus$displayLinks;
    /**
     * Per-setup cache of findEntry results keyed by species. Null results are cached too, so
     * repeated lookups during one tree build don't rescan every Dex.
     */
    @Unique private final Map<class_2960, PokedexEntry> pokedexplus$resolvedEntries = new LinkedHashMap<>();
    /**
     * True when trimCycles dropped at least one link; it switches pre-evolution lookup to exact
     * form matching.
     */
    @Unique private boolean pokedexplus$trimmedCycles;

    @Shadow private TreeDrawingNode<?> rootTreeDrawingNode;
    @Shadow private TreeDrawingBounds treeDrawingBounds;
    @Shadow private List<?> hoveredTooltips;

    @WrapMethod(method = "setup(Lcom/cobblemon/mod/common/api/pokedex/entry/PokedexEntry;Lcom/cobblemon/mod/common/api/pokedex/entry/PokedexForm;)V")
    private void pokedexplus$safeSetup(PokedexEntry entry, PokedexForm form, Operation<Void> original) {
        // Reset first, so an earlier failure doesn't keep hiding a tree that now builds.
        pokedexplus$evolutionFailed = false;
        pokedexplus$resolvedEntries.clear();
        try {
            List<DexEvolutionDisplay> originalLinks = DexEntries.INSTANCE.getEvolutionDisplays();
            // The trimmed list is stored before validation and the original call, so both see the
            // same finite links.
            pokedexplus$displayLinks = pokedexplus$trimCycles(originalLinks);
            // trimCycles returns a shorter list only when it removed links, so a size difference
            // means cycles were found.
            pokedexplus$trimmedCycles = pokedexplus$displayLinks.size() != originalLinks.size();
            // For a chain that fails validation, the original setup is never called and the widget
            // is emptied instead.
            if (!pokedexplus$validatePreEvolutionChain(entry, form, pokedexplus$displayLinks, pokedexplus$trimmedCycles)) {
                pokedexplus$clearBrokenTree();
                return;
            }
            original.call(entry, form);
        } catch (RuntimeException error) {
            // A runtime failure in the original setup becomes the error display plus a log entry;
            // throwables that are not RuntimeException still propagate.
            pokedexplus$clearBrokenTree();
            DEX_EVOLUTION_LOG.error(
                "[Pokedex Plus] Could not render Pokédex evolution tree: species={}, entry={}, form={}",
                entry == null ? "null" : entry.getSpeciesId(),
                entry == null ? "null" : entry.getId(),
                form == null ? "null" : form.getDisplayForm(),
                error
            );
            // Extra diagnostics run after the main error is logged, and they catch their own
            // failures.
            pokedexplus$inspectEvolutionLinks(entry, form);
        } finally {
            // Cleared on every exit path, so hooks reached outside setup fall back to the original
            // data and cached entries don't outlive this selection.
            pokedexplus$resolvedEntries.clear();
            pokedexplus$displayLinks = null;
            pokedexplus$trimmedCycles = false;
        }
    }

    /**
     * Marks the failure and drops the shadowed tree fields, so nothing from the previous entry is
     * drawn or hovered.
     */
    @Unique private void pokedexplus$clearBrokenTree() {
        pokedexplus$evolutionFailed = true;
        rootTreeDrawingNode = null;
        treeDrawingBounds = null;
        hoveredTooltips = null;
    }

    // Resolves a species entry from the selected region's Dex first, then the
    // national lookup and every other Dex, merging in missing forms. Results are
    // cached for the current setup.
    @Unique
    private PokedexEntry pokedexplus$findEntry(class_2960 species) {
        // Cached nulls count as hits, so a species absent from every Dex is looked up only once
        // per setup.
        if (pokedexplus$resolvedEntries.containsKey(species)) {
            return pokedexplus$resolvedEntries.get(species);
        }
        EvolutionTreeWidget widget = (EvolutionTreeWidget)(Object)this;
        // The parent is cast to the accessor that the mixin adds to PokedexGUI, so this needs a
        // PokedexGUI parent.
        PokedexDexSelectionAccessor selection = (PokedexDexSelectionAccessor)widget.getParent();
        List<class_2960> regions = selection.pokedexplus$getAvailableRegions();
        int index = selection.pokedexplus$getSelectedRegionIndex();
        PokedexEntry resolved = null;
        class_2960 activeDex = null;
        // A missing or out-of-range selection skips the regional lookup, and the national entry
        // becomes the base.
        if (regions != null && index >= 0 && index < regions.size()) {
            activeDex = regions.get(index);
            resolved = Dexes.INSTANCE.findDexEntryBySpeciesId(activeDex, species);
        }
        PokedexEntry national = Dexes.INSTANCE.findDexEntryBySpeciesId(species);
        // If the regional entry exists, the national entry only contributes forms it lacks;
        // otherwise the national entry becomes the base.
        resolved = resolved == null ? national : pokedexplus$withFallbackForms(resolved, national);
        // Each remaining Dex adds forms not yet present. The first non-null entry found becomes
        // the base, so earlier sources win on duplicate form names.
        for (class_2960 dex : Dexes.INSTANCE.getDexEntryMap().keySet()) {
            if (Objects.equals(dex, activeDex)) continue;
            PokedexEntry candidate = Dexes.INSTANCE.findDexEntryBySpeciesId(dex, species);
            resolved = resolved == null ? candidate : pokedexplus$withFallbackForms(resolved, candidate);
        }
        pokedexplus$resolvedEntries.put(species, resolved);
        return resolved;
    }

    // Keeps the active entry and appends forms from the fallback entry whose
    // display names (case-insensitive) it does not already have.
    @Unique
    private static PokedexEntry pokedexplus$withFallbackForms(PokedexEntry active, PokedexEntry fallback) {
        // Returns active unchanged when there is nothing to merge, including when fallback is the
        // same object.
        if (fallback == null || fallback == active || fallback.getForms() == null) return active;
        List<PokedexForm> forms = new ArrayList<>();
        Set<String> names = new HashSet<>();
        if (active.getForms() != null) {
            for (PokedexForm form : active.getForms()) {
                forms.add(form);
                // Names are compared in lowercase with Locale.ROOT, so "Alola" and "alola" count
                // as one form. All of active's own forms are kept, even ones that repeat a name.
                names.add(form.getDisplayForm().toLowerCase(Locale.ROOT));
            }
        }
        for (PokedexForm form : fallback.getForms()) {
            // Set.add returns false for a name already seen, so only new forms are appended, in
            // the fallback's order.
            if (names.add(form.getDisplayForm().toLowerCase(Locale.ROOT))) forms.add(form);
        }
        // The original object is returned when no form was added. If active had null forms, a new
        // entry is built even when nothing was added.
        if (active.getForms() != null && forms.size() == active.getForms().size()) return active;
        // The new entry copies every other field of active and carries the merged form list.
        return new PokedexEntry(
            active.getId(), active.getSpeciesId(), active.getDisplayAspects(),
            active.getConditionAspects(), forms, active.getVariations()
        );
    }

    /**
     * Sends the species lookups inside setup and buildEvolutionTree to findEntry, so the tree uses
     * the active region's Dex with merged forms; the wrapped lookup itself is never called.
     */
    @WrapOperation(
        method = {
            "setup(Lcom/cobblemon/mod/common/api/pokedex/entry/PokedexEntry;Lcom/cobblemon/mod/common/api/pokedex/entry/PokedexForm;)V",
            "buildEvolutionTree(Lcom/cobblemon/mod/common/api/pokedex/entry/PokedexEntry;Lcom/cobblemon/mod/common/api/pokedex/entry/PokedexForm;Ljava/util/Set;)Lcom/cobblemon/mod/common/client/gui/pokedex/widgets/EvolutionTreeWidget$EvolutionNode;"
        },
        at = @At(value = "INVOKE", target = "Lcom/cobblemon/mod/common/api/pokedex/Dexes;findDexEntryBySpeciesId(Lnet/minecraft/class_2960;)Lcom/cobblemon/mod/common/api/pokedex/entry/PokedexEntry;")
    )
    private PokedexEntry pokedexplus$useActiveDex(Dexes dexes, class_2960 species, Operation<PokedexEntry> original) {
        return pokedexplus$findEntry(species);
    }

    /**
     * Inside findPreEvolution and buildEvolutionTree, substitutes the trimmed links while a setup
     * is running.
     */
    @WrapOperation(
        method = {
            "findPreEvolution(Lcom/cobblemon/mod/common/api/pokedex/entry/PokedexEntry;Lcom/cobblemon/mod/common/api/pokedex/entry/PokedexForm;)Lcom/cobblemon/mod/common/api/pokedex/entry/DexEvolutionDisplay;",
            "buildEvolutionTree(Lcom/cobblemon/mod/common/api/pokedex/entry/PokedexEntry;Lcom/cobblemon/mod/common/api/pokedex/entry/PokedexForm;Ljava/util/Set;)Lcom/cobblemon/mod/common/client/gui/pokedex/widgets/EvolutionTreeWidget$EvolutionNode;"
        },
        at = @At(value = "INVOKE", target = "Lcom/cobblemon/mod/common/api/pokedex/entry/DexEntries;getEvolutionDisplays()Ljava/util/List;")
    )
    private List<DexEvolutionDisplay> pokedexplus$finiteLinks(DexEntries entries, Operation<List<DexEvolutionDisplay>> original) {
        return pokedexplus$displayLinks == null ? original.call(entries) : pokedexplus$displayLinks;
    }

    // When cycles were trimmed, the pre-evolution is looked up by exact form
    // match only, on the trimmed links.
    @Inject(
        method = "findPreEvolution(Lcom/cobblemon/mod/common/api/pokedex/entry/PokedexEntry;Lcom/cobblemon/mod/common/api/pokedex/entry/PokedexForm;)Lcom/cobblemon/mod/common/api/pokedex/entry/DexEvolutionDisplay;",
        at = @At("HEAD"), cancellable = true
    )
    private void pokedexplus$exactCycleRoot(PokedexEntry entry, PokedexForm form, CallbackInfoReturnable<DexEvolutionDisplay> cir) {
        // When no links were trimmed, the original findPreEvolution runs untouched. When they
        // were, setReturnValue cancels it, even if the result is null.
        if (pokedexplus$trimmedCycles && pokedexplus$displayLinks != null) {
            cir.setReturnValue(pokedexplus$findPreEvolution(
                entry.getSpeciesId(), form.getDisplayForm(), pokedexplus$displayLinks, true
            ));
        }
    }

    /**
     * Key used for cycle detection. The form is lowercased, so links whose form names differ only
     * in case meet at the same node.
     */
    @Unique private static String pokedexplus$node(class_2960 species, String form) {
        return species + " / " + form.toLowerCase(Locale.ROOT);
    }

    // Iterative depth-first search over the links; edges pointing back into the
    // current path are dropped so the result has no cycles.
    @Unique
    private static List<DexEvolutionDisplay> pokedexplus$trimCycles(List<DexEvolutionDisplay> links) {
        // Adjacency lists keyed by source node. LinkedHashMap keeps the roots in first-seen link
        // order, and that order decides which link of a cycle gets dropped.
        Map<String, List<DexEvolutionDisplay>> outgoing = new LinkedHashMap<>();
        for (DexEvolutionDisplay link : links) {
            outgoing.computeIfAbsent(pokedexplus$node(link.getFromSpecies(), link.getFromForm()), ignored -> new ArrayList<>()).add(link);
        }

        // complete holds fully explored nodes and active holds the nodes on the current path.
        // removed compares by identity, so only the exact link objects that closed a cycle are
        // filtered out.
        Set<String> complete = new HashSet<>();
        Set<String> active = new HashSet<>();
        Set<DexEvolutionDisplay> removed = Collections.newSetFromMap(new IdentityHashMap<>());
        // Parallel stacks pair each node on the path with an iterator over its remaining outgoing
        // links, in place of recursion.
        ArrayDeque<String> nodes = new ArrayDeque<>();
        ArrayDeque<Iterator<DexEvolutionDisplay>> edges = new ArrayDeque<>();
        for (String root : outgoing.keySet()) {
            if (complete.contains(root)) continue;
            active.add(root);
            nodes.push(root);
            edges.push(outgoing.get(root).iterator());
            while (!nodes.isEmpty()) {
                // A node with no links left is finished: it leaves the path and is never entered
                // again.
                if (!edges.peek().hasNext()) {
                    String done = nodes.pop();
                    edges.pop();
                    active.remove(done);
                    complete.add(done);
                    continue;
                }
                DexEvolutionDisplay edge = edges.peek().next();
                String target = pokedexplus$node(edge.getToSpecies(), edge.getToForm());
                // A link back into the current path closes a cycle. Example: with A→B, B→C and C→A
                // explored from A, C→A is dropped and the other two are kept.
                if (active.contains(target)) {
                    removed.add(edge);
                } else if (!complete.contains(target)) {
                    active.add(target);
                    nodes.push(target);
                    // A target with no outgoing links gets an empty iterator and finishes on the
                    // next step.
                    edges.push(outgoing.getOrDefault(target, List.of()).iterator());
                }
            }
        }
        // The same list object is returned when nothing was removed, which is what lets setup
        // detect trimming by comparing sizes.
        if (removed.isEmpty()) return links;
        return links.stream().filter(link -> !removed.contains(link)).toList();
    }

    // Exact form match first; unless exactOnly, the "Normal" form falls back to
    // any link into the species.
    @Unique
    private static DexEvolutionDisplay pokedexplus$findPreEvolution(
        class_2960 species, String displayForm, List<DexEvolutionDisplay> links, boolean exactOnly
    ) {
        for (DexEvolutionDisplay link : links) {
            // Form comparison here is case-sensitive, unlike the lowercased node keys in
            // trimCycles.
            if (Objects.equals(link.getToSpecies(), species) && Objects.equals(link.getToForm(), displayForm)) return link;
        }
        // Example: a "Normal" form whose species is reached only by a link into "Alola" still gets
        // that link, unless exactOnly is set.
        if (!exactOnly && "Normal".equalsIgnoreCase(displayForm)) {
            for (DexEvolutionDisplay link : links) {
                if (Objects.equals(link.getToSpecies(), species)) return link;
            }
        }
        // Null means the form has no pre-evolution.
        return null;
    }

    @Unique
    private boolean pokedexplus$validatePreEvolutionChain(
        PokedexEntry entry, PokedexForm form, List<DexEvolutionDisplay> links, boolean exactOnly
    ) {
        // Without an entry and a form there is nothing to check, so setup continues to the
        // original call.
        if (entry == null || form == null) return true;
        List<String> chain = new ArrayList<>();
        try {
            class_2960 species = entry.getSpeciesId();
            String displayForm = form.getDisplayForm();
            Set<String> visited = new HashSet<>();
            // Walks backwards from the selected form, one pre-evolution per step, capped at 256
            // steps in addition to the visited set.
            for (int depth = 0; depth < 256; depth++) {
                // The key keeps the form's case, so a repeat is detected only when the form name
                // matches exactly.
                String key = species + " / " + displayForm;
                if (!visited.add(key)) {
                    pokedexplus$logChain(entry, form, chain, "CYCLIC chain: repeated node " + key);
                    return false;
                }

                DexEvolutionDisplay link = pokedexplus$findPreEvolution(species, displayForm, links, exactOnly);
                // Reaching a form with no pre-evolution link means the chain ends cleanly.
                if (link == null) return true;

                String from = link.getFromSpecies() + " / " + link.getFromForm();
                String to = link.getToSpecies() + " / " + link.getToForm();
                // Each step is recorded, e.g. "1. b / Normal <- a / Normal", so the log shows the
                // path up to the failure.
                chain.add((depth + 1) + ". " + to + " <- " + from);

                // Uses findEntry so validation resolves entries the same way the tree build will,
                // and this fills the cache for it.
                PokedexEntry previous = pokedexplus$findEntry(link.getFromSpecies());
                if (previous == null) {
                    pokedexplus$logChain(entry, form, chain, "Missing pre-evolution entry: " + from);
                    return false;
                }

                PokedexForm previousForm = null;
                if (previous.getForms() != null) {
                    for (PokedexForm candidate : previous.getForms()) {
                        // Accepts an exact or case-insensitive name match; the first matching form
                        // wins.
                        if (Objects.equals(candidate.getDisplayForm(), link.getFromForm())
                            || candidate.getDisplayForm() != null && candidate.getDisplayForm().equalsIgnoreCase(link.getFromForm())) {
                            previousForm = candidate;
                            break;
                        }
                    }
                }

                if (previousForm == null) {
                    pokedexplus$logChain(entry, form, chain,
                        "Missing pre-evolution form: " + from +
                        "; available: " + (previous.getForms() == null ? "null" : previous.getForms().stream().map(PokedexForm::getDisplayForm).toList()));
                    return false;
                }
                // Continues from the matched form's own display name, which can differ in case
                // from the link's form name.
                species = previous.getSpeciesId();
                displayForm = previousForm.getDisplayForm();
            }
            // Reached only after 256 steps without the chain ending or repeating.
            pokedexplus$logChain(entry, form, chain, "Chain exceeded the 256-link safety limit");
            return false;
        } catch (RuntimeException error) {
            pokedexplus$logChain(entry, form, chain, "Validation threw " + error);
            DEX_EVOLUTION_LOG.error("[Pokedex Plus] Evolution validation exception", error);
            return false;
        }
    }

    @Unique
    private static void pokedexplus$logChain(
        PokedexEntry entry, PokedexForm form, List<String> chain, String reason
    ) {
        // Callers reach this only with a non-null entry and form, since validation returns before
        // any logging when either is null.
        StringBuilder details = new StringBuilder("[Pokedex Plus] Invalid Pokédex evolution chain for ")
            .append(entry.getSpeciesId()).append(" / ").append(form.getDisplayForm());
        for (String step : chain) details.append("\n  ").append(step);
        details.append("\n  Reason: ").append(reason).append("\n  Evolution tree skipped to prevent a freeze.");
        DEX_EVOLUTION_LOG.error(details.toString());
    }

    @Unique
    private void pokedexplus$inspectEvolutionLinks(PokedexEntry entry, PokedexForm form) {
        // Diagnostics after a setup failure: every link into the entry's species, for any form, is
        // checked against the resolved entries, and each missing pre-evolution entry or form is
        // logged.
        if (entry == null || form == null) return;
        try {
            // Reads the untrimmed list directly, so links dropped as cycles are inspected too.
            for (DexEvolutionDisplay link : DexEntries.INSTANCE.getEvolutionDisplays()) {
                if (!entry.getSpeciesId().equals(link.getToSpecies())) continue;
                PokedexEntry pre = pokedexplus$findEntry(link.getFromSpecies());
                if (pre == null) {
                    DEX_EVOLUTION_LOG.error(
                        "[Pokedex Plus] Missing PRE-EVOLUTION Pokédex entry: {} (required by {} / form '{}')",
                        link.getFromSpecies(), entry.getSpeciesId(), link.getFromForm()
                    );
                } else {
                    // Form names are compared case-insensitively here.
                    boolean matches = pre.getForms().stream().anyMatch(f -> f.getDisplayForm().equalsIgnoreCase(link.getFromForm()));
                    if (!matches) {
                        DEX_EVOLUTION_LOG.error(
                            "[Pokedex Plus] Missing PRE-EVOLUTION form: species={} expectedForm='{}' availableForms={}",
                            link.getFromSpecies(), link.getFromForm(), pre.getForms().stream().map(PokedexForm::getDisplayForm).toList()
                        );
                    }
                }
            }
        } catch (RuntimeException inspectError) {
            // A failure in the diagnostics is only logged as a warning, leaving the earlier error
            // log as the main record.
            DEX_EVOLUTION_LOG.warn("[Pokedex Plus] Additional evolution diagnostics could not complete", inspectError);
        }
    }

    /**
     * Runs before the widget's method_48579. After a failed setup it draws a two-line message
     * centred in the widget and cancels the original method.
     */
    @Inject(method = "method_48579(Lnet/minecraft/class_332;IIF)V", at = @At("HEAD"), cancellable = true)
    private void pokedexplus$renderEvolutionError(class_332 graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!pokedexplus$evolutionFailed) return;

        EvolutionTreeWidget widget = (EvolutionTreeWidget)(Object)this;
        int x = widget.method_46426();
        int y = widget.method_46427();
        class_327 font = class_310.method_1551().field_1772;
        String title = "Evolution data unavailable";
        String hint = "Check latest.log (Pokedex Plus)";
        int widest = Math.max(font.method_1727(title), font.method_1727(hint));
        float scale = Math.min(0.75F, (float) Math.max(1, widget.method_25368() - 12) / Math.max(1, widest));
        scale = Math.min(scale, (float) Math.max(1, widget.method_25364() - 8) / (font.field_2000 * 2 + 4));
        // The calls in finally undo this call and the following push, so a failure while drawing
        // still leaves the graphics state balanced.
        graphics.method_44379(x, y, x + widget.method_25368(), y + widget.method_25364());
        graphics.method_51448().method_22903();
        try {
            // After this translation, coordinates are relative to the widget's centre: the title
            // is drawn above it and the hint below.
            graphics.method_51448().method_46416(x + widget.method_25368() / 2.0F, y + widget.method_25364() / 2.0F, 0.0F);
            graphics.method_51448().method_22905(scale, scale, 1.0F);
            graphics.method_51433(font, title, -font.method_1727(title) / 2, -font.field_2000 - 2, 0xFF5555, false);
            graphics.method_51433(font, hint, -font.method_1727(hint) / 2, 2, 0xAAAAAA, false);
        } finally {
            graphics.method_51448().method_22909();
            graphics.method_44380();
        }
        // Cancelling keeps the original render from drawing the cleared tree.
        ci.cancel();
    }
}

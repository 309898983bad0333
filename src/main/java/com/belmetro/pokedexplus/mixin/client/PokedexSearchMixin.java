/*
 * Extends the Pokédex screen's species search with a small query language and keeps search-driven
 * previews in step with it. When the screen builds its filters, each species search filter is
 * swapped for one that parses the search text into a predicate over species and form candidates.
 * Entries that match also record in PokedexSearchPreviews which encountered form, and for shiny
 * searches which shiny state, to preview. The parsed predicate is kept in a field, so selecting an
 * entry later can switch the info widget to the first encountered form that matches. Previews are
 * cleared whenever filters are rebuilt and after the targeted screen method ends.
 */
package com.belmetro.pokedexplus.mixin.client;

import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexEntry;
import com.cobblemon.mod.common.api.pokedex.entry.PokedexForm;
import com.cobblemon.mod.common.api.pokedex.filter.EntryFilter;
import com.cobblemon.mod.common.api.pokedex.filter.SearchByType;
import com.cobblemon.mod.common.api.pokedex.filter.SearchFilter;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pokedex.PokedexGUI;
import com.cobblemon.mod.common.client.gui.pokedex.widgets.PokemonInfoWidget;
import com.belmetro.pokedexplus.Feature;
import com.belmetro.pokedexplus.Settings;
import com.belmetro.pokedexplus.pokedex.PokedexSearchCandidate;
import com.belmetro.pokedexplus.pokedex.PokedexSearchPreviews;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PokedexGUI.class)
public abstract class PokedexSearchMixin {

    /**
     * Widget whose selected form and shiny state are changed on selection; it may be null, which
     * the selection hook checks.
     */
    @Shadow
    private PokemonInfoWidget pokemonInfoWidget;
    /**
     * Predicate from the last non-empty species search. It is reset to null on every filter
     * rebuild, so null means no active search and selection leaves the form alone.
     */
    @Unique
    private Predicate<PokedexSearchCandidate> pokedexplus$activeSearch;

    /**
     * Runs after the targeted screen method returns and drops all remembered previews, so they
     * don't carry into a later use of the screen.
     */
    @Inject(method = "method_25419()V", at = @At("TAIL"))
    private void pokedexplus$clearSearchPreviewsOnClose(CallbackInfo ci) {
        PokedexSearchPreviews.clear();
    }

    /**
     * Rewrites the screen's filter collection after it is built. Each call resets the active
     * search and previews first, so that state only ever reflects the latest search text.
     */
    @Inject(method = "getFilters()Ljava/util/Collection;", at = @At("RETURN"), cancellable = true)
    private void pokedexplus$addSearchFilters(CallbackInfoReturnable<Collection<EntryFilter>> cir) {
        var oldFilters = cir.getReturnValue();
        var newFilters = new ArrayList<EntryFilter>();
        pokedexplus$activeSearch = null;
        PokedexSearchPreviews.clear();
        // Returning before setReturnValue leaves the original filter collection in place.
        if (!Settings.extendedSearchEnabled()) {
            return;
        }

        for (var filter : oldFilters) {
            // Only species searches are rewritten; every other filter is passed through unchanged.
            if (filter instanceof SearchFilter search && search.getSearchByType() == SearchByType.SPECIES) {
                var rawSearch = search.getSearchString().trim();
                Predicate<PokedexSearchCandidate> expression;
                // Blank text matches everything. Text that fails to parse, such as unbalanced
                // parentheses, a dangling OR or a missing filter value, matches nothing instead of
                // throwing out of the screen.
                if (rawSearch.isEmpty()) {
                    expression = candidate -> true;
                } else {
                    try {
                        expression = new SearchParser(rawSearch).parse();
                    } catch (IllegalArgumentException ignored) {
                        expression = candidate -> false;
                    }
                }
                var finalExpression = expression;
                // A second parser is built only to scan its tokens for the word shiny. When it is
                // present, an entry must also match through one of its encountered forms, because
                // shiny sightings are looked up per form.
                boolean approximateShinySearch = !rawSearch.isEmpty() && new SearchParser(rawSearch).containsShinyTerm();
                // Blank searches leave the active search null, so selecting an entry won't jump to
                // another form.
                if (!rawSearch.isEmpty()) {
                    pokedexplus$activeSearch = finalExpression;
                }
                // Rejects unregistered entries and unknown species, then requires the standard
                // form or any form of the species to match. It then walks the encountered forms in
                // order and, on the first match, records a preview order and a shiny preview.
                var newFilter = new EntryFilter() {
                    @Override
                    public boolean test(PokedexEntry pokedexEntry) {
                        if (rawSearch.isEmpty()) {
                            return true;
                        }
                        var pokedexManager = search.getPokedexManager();
                        var status = pokedexManager.getHighestKnowledgeFor(pokedexEntry);
                        if(status == PokedexEntryProgress.UNREGISTERED) {
                            return false;
                        }
                        var species = PokemonSpecies.getByIdentifier(pokedexEntry.getSpeciesId());
                        if(species == null) {
                            return false;
                        }
                        var standardForm = species.getStandardForm();
                        // The standard form is tried first; the loop over all forms only runs if
                        // it fails.
                        var matchedForm = finalExpression.test(new PokedexSearchCandidate(species, standardForm));
                        if(!matchedForm) {
                            for(var form : species.getForms()) {
                                if(finalExpression.test(new PokedexSearchCandidate(species, form))) {
                                    matchedForm = true;
                                    break;
                                }
                            }
                        }
                        if(!matchedForm) {
                            return false;
                        }
                        var forms = CobblemonClient.INSTANCE.getClientPokedexData().getEncounteredForms(pokedexEntry);
                        boolean encounteredFormMatched = false;
                        for (var form : forms) {
                            // Encountered forms are mapped to species forms by case-insensitive
                            // name; a display name with no matching form falls back to the
                            // standard form.
                            var speciesForm = species.getForms().stream().filter(it -> it.getName().equalsIgnoreCase(form.getDisplayForm())).findFirst().orElse(species.getStandardForm());
                            if(finalExpression.test(new PokedexSearchCandidate(species, speciesForm))) {
                                encounteredFormMatched = true;
                                // When the matching form isn't already first, a reordered list is
                                // remembered with it moved to the front and the rest kept in
                                // order. For example, encountered [A, B, C] with B matching gives
                                // [B, A, C]. If A matches, nothing is remembered, because the
                                // default order already shows A.
                                if (!forms.isEmpty() && forms.get(0) != form) {
                                    var previewForms = new ArrayList<PokedexForm>(forms.size());
                                    previewForms.add(form);
                                    for (var previewForm : forms) {
                                        if (previewForm != form) {
                                            previewForms.add(previewForm);
                                        }
                                    }
                                    PokedexSearchPreviews.remember(pokedexEntry, previewForms);
                                }
                                // A shiny preview is recorded only for shiny searches and only if
                                // that form has been seen shiny.
                                if (approximateShinySearch && PokedexSearchPreviews.hasSeenShiny(species, speciesForm)) {
                                    PokedexSearchPreviews.rememberShiny(pokedexEntry, form);
                                }
                                // Only the first matching encountered form is used.
                                break;
                            }
                        }
                        // Non-shiny searches accept any entry whose species matched above, even
                        // when no encountered form matched; shiny searches need an encountered
                        // match.
                        return !approximateShinySearch || encounteredFormMatched;
                    }
                };
                newFilters.add(newFilter);
            } else {
                newFilters.add(filter);
            }

        }

        // Replacing the return value is what makes the screen use the rewritten filters.
        cir.setReturnValue(newFilters);
    }

    /**
     * After an entry is selected, moves the info widget to the first encountered form that
     * satisfies the active search, and turns on shiny if a shiny preview was remembered for it. It
     * does nothing without the preview feature, extended search, an active search or a widget.
     */
    @Inject(method = "setSelectedEntry(Lcom/cobblemon/mod/common/api/pokedex/entry/PokedexEntry;)V", at = @At("TAIL"))
    private void pokedexplus$selectMatchingForm(PokedexEntry entry, CallbackInfo ci) {
        if (!Settings.enabled(Feature.SEARCH_PREVIEWS)) {
            return;
        }

        if (!Settings.extendedSearchEnabled() || pokedexplus$activeSearch == null || pokemonInfoWidget == null) {
            return;
        }

        var species = PokemonSpecies.getByIdentifier(entry.getSpeciesId());
        if (species == null) {
            return;
        }

        for (var clientForm : CobblemonClient.INSTANCE.getClientPokedexData().getEncounteredForms(entry)) {
            var form = species.getForms().stream()
                    .filter(candidate -> candidate.getName().equalsIgnoreCase(clientForm.getDisplayForm()))
                    .findFirst()
                    .orElse(species.getStandardForm());
            if (!pokedexplus$activeSearch.test(new PokedexSearchCandidate(species, form))) {
                continue;
            }

            // setSelectedForm is only called when the current index is out of range or points at a
            // different display form, so a selection that is already correct is left alone.
            int selectedIndex = pokemonInfoWidget.getSelectedFormIndex();
            var visibleForms = pokemonInfoWidget.getVisibleForms();
            if (selectedIndex < 0 || selectedIndex >= visibleForms.size() || !visibleForms.get(selectedIndex).getDisplayForm().equalsIgnoreCase(clientForm.getDisplayForm())) {
                pokemonInfoWidget.setSelectedForm(clientForm);
            }
            // Returning here means later matching forms are ignored.
            pokedexplus$selectShinyIfSearched(entry, clientForm);
            return;
        }
    }

    /**
     * Sets the parent screen to shiny and refreshes the widget's aspects so the model redraws
     * shiny. This is skipped unless PokedexSearchPreviews reports that this entry and form should
     * show shiny.
     */
    @Unique
    private void pokedexplus$selectShinyIfSearched(PokedexEntry entry, PokedexForm form) {
        if (!PokedexSearchPreviews.showShiny(entry, form)) {
            return;
        }
        pokemonInfoWidget.getParent().setShiny(true);
        pokemonInfoWidget.updateAspects();
    }

    /**
     * Recursive-descent parser that turns search text into a predicate. Grammar: or := and ('OR'
     * and)*; and := primary ('AND'? primary)*, so adjacent terms are implicitly ANDed; primary :=
     * '-' primary | '(' or ')' | term. OR and AND match case-sensitively, so a lowercase 'or' is
     * read as a name term. Errors throw IllegalArgumentException, which the caller turns into a
     * match-nothing filter.
     */
    private static final class SearchParser {
        /**
         * Tokens are single parentheses or runs without whitespace or parentheses. For example,
         * "-(t:fire OR t=water)" gives -, (, t:fire, OR, t=water, ). A dash glued to a word stays
         * inside that word's token.
         */
        private static final Pattern TOKEN_PATTERN = Pattern.compile("\\(|\\)|[^\\s()]+");
        /**
         * Stat comparisons such as atk>=100 or bst<500; bst, total and stats sum all six base
         * stats.
         */
        private static final Pattern STAT_PATTERN = Pattern.compile("^(hp|atk|attack|def|defence|defense|spa|spatk|spattack|spd|spdef|spe|speed|bst|total|stats)(>=|<=|>|<|=)(\\d+)$");
        /**
         * Dex-number comparisons such as dex>=150, tried only for untagged tokens.
         */
        private static final Pattern DEX_PATTERN = Pattern.compile("^(dex|num|number)(>=|<=|>|<|=)(\\d+)$");
        /**
         * The six stats summed for bst, total and stats.
         */
        private static final Stats[] BASE_STATS = new Stats[] { Stats.HP, Stats.ATTACK, Stats.DEFENCE, Stats.SPECIAL_ATTACK, Stats.SPECIAL_DEFENCE, Stats.SPEED };

        private final List<String> tokens = new ArrayList<>();
        /**
         * Index of the next unconsumed token; parse() requires it to reach the end.
         */
        private int position;

        private SearchParser(String input) {
            var matcher = TOKEN_PATTERN.matcher(input);
            while (matcher.find()) {
                tokens.add(matcher.group());
            }
        }

        /**
         * Only a standalone shiny token counts, including one after a separate dash or inside
         * parentheses, but not a prefixed token such as -shiny or name:shiny.
         */
        private boolean containsShinyTerm() {
            return tokens.stream().anyMatch(token -> token.equalsIgnoreCase("shiny"));
        }

        private Predicate<PokedexSearchCandidate> parse() {
            var expression = parseOr();
            // Leftover tokens mean an unmatched closing parenthesis, as in "a ) b".
            if (position != tokens.size()) {
                throw new IllegalArgumentException("Unexpected search token");
            }
            return expression;
        }

        private Predicate<PokedexSearchCandidate> parseOr() {
            var expression = parseAnd();
            while (take("OR")) {
                var left = expression;
                var right = parseAnd();
                expression = candidate -> left.test(candidate) || right.test(candidate);
            }
            return expression;
        }

        private Predicate<PokedexSearchCandidate> parseAnd() {
            var expression = parsePrimary();
            // The loop continues while another term follows. An explicit AND is optional and
            // consumed if present. Stopping at ')' or 'OR' hands control back to the enclosing
            // level.
            while (position < tokens.size() && !peek(")") && !peek("OR")) {
                take("AND");
                var left = expression;
                var right = parsePrimary();
                expression = candidate -> left.test(candidate) && right.test(candidate);
            }
            return expression;
        }

        private Predicate<PokedexSearchCandidate> parsePrimary() {
            // A standalone dash negates the next primary, including a parenthesised group; two
            // dashes in a row cancel out.
            if (take("-")) {
                return parsePrimary().negate();
            }
            if (take("(")) {
                var expression = parseOr();
                if (!take(")")) {
                    throw new IllegalArgumentException("Missing closing parenthesis");
                }
                return expression;
            }
            // Rejects end of input, a stray ')' or an operator where a term is required, for
            // example "a AND" or "OR b".
            if (position >= tokens.size() || peek(")") || peek("AND") || peek("OR")) {
                throw new IllegalArgumentException("Expected search term");
            }

            // Lowercasing here means every key and value from this point on is compared in
            // lowercase.
            var token = tokens.get(position++).toLowerCase(Locale.ROOT);
            // Handles a dash glued to the word, as in -fire.
            boolean excluded = token.startsWith("-");
            if (excluded) {
                token = token.substring(1);
                if (token.isEmpty()) {
                    throw new IllegalArgumentException("Missing excluded search term");
                }
            }
            var key = "";
            var value = token;
            // Splits key from value. When the value is empty, as in "t: fire", the next token is
            // taken as the value.
            var separator = filterSeparator(token);
            if (separator >= 0) {
                key = token.substring(0, separator);
                value = token.substring(separator + 1);
                if (value.isEmpty()) {
                    // A following '(' also counts as missing, so a key can't take a grouped value.
                    if (position >= tokens.size() || peek("(") || peek(")") || peek("AND") || peek("OR")) {
                        throw new IllegalArgumentException("Missing filter value");
                    }
                    value = tokens.get(position++).toLowerCase(Locale.ROOT);
                }
            }

            var expression = term(key, value);
            return excluded ? expression.negate() : expression;
        }

        /**
         * Picks the index that splits key from value. ':' is used when '=' is absent, first, or
         * after the colon. '=' is used only for the listed keys, so comparisons like atk=100 or
         * dex=25 stay whole. For example, "t=fire" splits at 1, while "atk>=90" has key "atk>" and
         * returns -1, so it stays an untagged stat term.
         */
        private static int filterSeparator(String token) {
            int colon = token.indexOf(':');
            int equals = token.indexOf('=');
            if (equals <= 0 || (colon >= 0 && equals >= colon)) {
                return colon;
            }

            var key = token.substring(0, equals);
            return switch (key) {
                case "t", "type", "t1", "t2", "f", "form", "l", "label", "name", "stat", "s" -> equals;
                default -> colon;
            };
        }

        /**
         * Builds the predicate for one key and value. Untagged values are tried first as dex
         * comparisons, then as stat comparisons. The stat and s keys accept only stat comparisons
         * and otherwise match nothing. Other keys map to name, form, dex digits, types and labels;
         * an unknown key matches nothing.
         */
        private static Predicate<PokedexSearchCandidate> term(String key, String value) {
            if (key.isEmpty()) {
                var dexMatcher = DEX_PATTERN.matcher(value);
                if (dexMatcher.matches()) {
                    int expected;
                    try {
                        // The regex guarantees digits, so this fails only when the number
                        // overflows int, and then the term matches nothing.
                        expected = Integer.parseInt(dexMatcher.group(3));
                    } catch (NumberFormatException ignored) {
                        return candidate -> false;
                    }
                    String comparison = dexMatcher.group(2);
                    return candidate -> compareNumber(candidate.species().getNationalPokedexNumber(), comparison, expected);
                }
            }
            if (key.isEmpty() || key.equals("stat") || key.equals("s")) {
                var matcher = STAT_PATTERN.matcher(value);
                if (matcher.matches()) {
                    String stat = matcher.group(1);
                    String comparison = matcher.group(2);
                    int expected;
                    try {
                        expected = Integer.parseInt(matcher.group(3));
                    } catch (NumberFormatException ignored) {
                        return candidate -> false;
                    }
                    // Stats come from the candidate's form, so different forms of one species can
                    // match differently.
                    return candidate -> compareStat(candidate.form().getBaseStats(), stat, comparison, expected);
                }
                if (key.equals("stat") || key.equals("s")) {
                    return candidate -> false;
                }
            }

            return switch (key) {
                case "name" -> candidate -> candidate.species().getTranslatedName().getString().toLowerCase(Locale.ROOT).contains(value);
                case "f", "form" -> candidate -> candidate.form().getName().toLowerCase(Locale.ROOT).contains(value);
                // Substring match on the four-digit zero-padded number: "dex:25" matches 0025 but
                // also 0250 and 1025.
                case "dex", "num", "number" -> candidate -> value.matches("\\d+") && String.format("%04d", candidate.species().getNationalPokedexNumber()).contains(value);
                // Types are compared exactly against the showdown id; a null secondary type never
                // matches.
                case "t", "type" -> candidate -> candidate.form().getPrimaryType().getShowdownId().equals(value)
                        || (candidate.form().getSecondaryType() != null && candidate.form().getSecondaryType().getShowdownId().equals(value));
                case "t1" -> candidate -> candidate.form().getPrimaryType().getShowdownId().equals(value);
                case "t2" -> candidate -> candidate.form().getSecondaryType() != null && candidate.form().getSecondaryType().getShowdownId().equals(value);
                // Labels are compared whole and case-insensitively.
                case "l", "label" -> candidate -> candidate.form().getLabels().stream().anyMatch(label -> label.equalsIgnoreCase(value));
                case "" -> untaggedTerm(value);
                default -> candidate -> false;
            };
        }

        /**
         * STAT_PATTERN limits the stat names term() passes in, so each one hits a case before the
         * default. Missing stats count as 0. For example, base stats 45/49/49/65/65/45 total 318
         * for bst.
         */
        private static boolean compareStat(Map<Stat, Integer> stats, String stat, String operator, int expected) {
            var statType = switch (stat) {
                case "hp" -> Stats.HP;
                case "atk", "attack" -> Stats.ATTACK;
                case "def", "defence", "defense" -> Stats.DEFENCE;
                case "spa", "spatk", "spattack" -> Stats.SPECIAL_ATTACK;
                case "spd", "spdef" -> Stats.SPECIAL_DEFENCE;
                case "spe", "speed" -> Stats.SPEED;
                case "bst", "total", "stats" -> null;
                default -> throw new IllegalArgumentException("Unknown stat");
            };
            int value;
            if (statType == null) {
                value = 0;
                for (var baseStat : BASE_STATS) {
                    value += stats.getOrDefault(baseStat, 0);
                }
            } else {
                value = stats.getOrDefault(statType, 0);
            }
            return compareNumber(value, operator, expected);
        }

        /**
         * Unknown operators give false; the patterns only produce these five.
         */
        private static boolean compareNumber(int value, String operator, int expected) {
            return switch (operator) {
                case ">" -> value > expected;
                case "<" -> value < expected;
                case ">=" -> value >= expected;
                case "<=" -> value <= expected;
                case "=" -> value == expected;
                default -> false;
            };
        }

        /**
         * Handles bare words. "shiny" checks the shiny-seen record for the species and form. "#n"
         * is an exact dex match after stripping leading zeros, so "#007" and "#7" both match only
         * 7. Plain digits are a substring match on the padded number, as with dex:. Anything else
         * is a substring of the lowercased translated species name.
         */
        private static Predicate<PokedexSearchCandidate> untaggedTerm(String value) {
            if (value.equals("shiny")) {
                return candidate -> PokedexSearchPreviews.hasSeenShiny(candidate.species(), candidate.form());
            }
            if (value.matches("#\\d+")) {
                // The lookahead keeps one zero, so "#000" becomes "0" instead of an empty string.
                var numericValue = value.substring(1).replaceFirst("^0+(?!$)", "");
                return candidate -> Integer.toString(candidate.species().getNationalPokedexNumber()).equals(numericValue);
            }
            if (value.matches("\\d+")) {
                return candidate -> String.format("%04d", candidate.species().getNationalPokedexNumber()).contains(value);
            }
            return candidate -> candidate.species().getTranslatedName().getString().toLowerCase(Locale.ROOT).contains(value);
        }

        private boolean peek(String token) {
            return position < tokens.size() && tokens.get(position).equals(token);
        }

        /**
         * Consumes the token only on an exact, case-sensitive match.
         */
        private boolean take(String token) {
            if (!peek(token)) {
                return false;
            }
            position++;
            return true;
        }
    }
}

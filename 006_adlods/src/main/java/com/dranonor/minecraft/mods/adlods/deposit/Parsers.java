/*
 * Parses text of the form "<unit id>[<delimiter><integer>]" into a UnitId and an optional integer
 * that must lie within given bounds. The abstract base builds a regex from named groups and
 * compiles it on the first match. It then looks up groups, throwing when the whole input fails to
 * match. The concrete parser supplies the regex and converts its "id" and "integer" groups. Each
 * getter matches the input again on its own, so they can be called in any order.
 */
package com.dranonor.minecraft.mods.adlods.deposit;

import com.dranonor.common.CommonString;
import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.core.AbstractForgeMod;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

public class Parsers {
    public abstract static class AbstractParser {
        @Nullable
        protected Pattern pattern;

        protected abstract String regex();

        //region Regex
        //------------------------------------------------------------------------------
        protected String grp(String name, String regex) {
            return "(?<" + name + ">" + regex + ")";
        }

        protected String grp_non(String regex, boolean optional) {
            return "(?:" + regex + ")" + (optional ? "?" : "");
        }

        protected String unit_id() {
            // Strips a leading "^" and trailing "$" from the unit id pattern so it can be embedded
            // inside the larger anchored regex.
            String id = StringUtils.removeEnd(UnitId.PATTERN.pattern(), "$");
            return StringUtils.removeStart(id, "^");
        }

        protected String delim(String delimiter) {
            // The delimiter is spliced in as regex text, not quoted, and whitespace on either side
            // of it is accepted.
            return "\\s*" + delimiter + "\\s*";
        }
        //------------------------------------------------------------------------------
        //endregion

        //region Matching
        //------------------------------------------------------------------------------
        protected Matcher matcher(CharSequence input) {
            // The pattern is compiled once per instance and reused after that.
            if (pattern == null)
                pattern = Pattern.compile(regex());
            return pattern.matcher(input);
        }

        protected Optional<String> getGroup(String name, CharSequence input) throws Exception {
            final Matcher matcher = matcher(input);
            // matches() requires the entire input to fit. An optional group that did not take part
            // in the match yields null, which becomes an empty Optional.
            if (!matcher.matches())
                throw new Exception("No matches found. Invalid format");
            return Optional.ofNullable(matcher.group(name));
        }

        public void logError(AbstractForgeMod mod, String what, CharSequence in, Exception exception) {
            mod.getLogger().error("Unable to parse " + what + " in " + CommonString.quoted(in.toString()) + ". " + exception);
        }
        //------------------------------------------------------------------------------
        //endregion
    }

    public static class UnitId_OptInteger extends AbstractParser {
        protected final IntBounds bounds;
        protected final String delimiter;

        public UnitId_OptInteger(IntBounds bounds, String delimiter) {
            this.bounds = bounds;
            this.delimiter = delimiter;
        }

        public UnitId getId(CharSequence in) throws Exception {
            return getGroup("id", in)
                   .map(UnitId::from)
                   .filter(UnitId::notEmpty)
                   .orElseThrow(() -> new Exception("Invalid id"));
        }

        public Optional<Integer> getInteger(CharSequence in) throws Exception {
            // Digits that overflow int, such as "99999999999", pass the regex, but parseInt throws
            // for them.
            final Optional<Integer> value = getGroup("integer", in).map(String::trim).map(Integer::parseInt);
            // Throws if the value lies outside the bounds
            if (value.isPresent())
                value.filter(bounds::encloses)
                     .orElseThrow(() -> new Exception("Integer value is out of " + bounds));
            return value;
        }

        @Override
        protected String regex() {
            // With delimiter ":", "foo : 12" gives id "foo" and integer 12, while "foo" gives an
            // empty integer.
            return "^"
                 + grp("id", unit_id())
                 + grp_non(delim(delimiter) + grp("integer", "-?\\d+"), true)
                 + "$";
        }
    }
}

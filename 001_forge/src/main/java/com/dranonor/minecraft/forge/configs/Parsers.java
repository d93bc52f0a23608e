package com.dranonor.minecraft.forge.configs;

import com.dranonor.common.IntBounds;

import com.dranonor.common.CommonString;
import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.units.UnitId;

import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;

/**
 * Parsers of config entries, each built from a regex with named groups.
 */
public class Parsers
{
    public abstract static class AbstractParser
    {
        @Nullable
        protected Pattern pattern;

        /**
         * The value an entry describes.
         * @throws Exception when the entry is not in the parser's format
         */
        public abstract Object parse(CharSequence input) throws Exception;

        protected abstract String regex();

        //==============================================================================================================
        // Regex

        protected String grp(final String name, final String regex)
        {
            return "(?<" + name + ">" + regex + ")";
        }

        protected String grp_non(final String regex, final boolean optional)
        {
            return "(?:" + regex + ")" + (optional ? "?" : "");
        }

        /**
         * UnitId.PATTERN without its anchors, to be part of a larger expression.
         */
        protected String unit_id()
        {
            return StringUtils.removeStart(StringUtils.removeEnd(UnitId.PATTERN.pattern(), "$"), "^");
        }

        protected String delim(final String delimiter)
        {
            return "\\s*" + delimiter + "\\s*";
        }

        protected String digits()
        {
            return "-?\\d+";
        }

        protected String bool()
        {
            return "(?i:true|false)";
        }

        //==============================================================================================================
        // Matching

        protected Matcher matcher(final CharSequence input)
        {
            if (pattern == null) pattern = Pattern.compile(regex());
            return pattern.matcher(input);
        }

        /**
         * The named group of the whole input; empty when the group took no part in the match.
         * @throws Exception when the input doesn't match
         */
        protected Optional<String> getGroup(final String name, final CharSequence input) throws Exception
        {
            final Matcher matcher = matcher(input);
            if (!matcher.matches()) throw new Exception("No matches found. Invalid format");
            return Optional.ofNullable(matcher.group(name));
        }

        public void logError(final IGameMod mod, final String what, final CharSequence in, final Exception exception)
        {
            mod.getLogger().error("Unable to parse " + what + " in " + CommonString.quoted(in.toString()) + ". " + exception);
        }

        /** As above, naming the config file the entry was read from. */
        public void logError(final IGameMod mod, @Nullable final UnitConfig config, final String what, final CharSequence in, final Exception exception)
        {
            mod.getLogger().error("Unable to parse " + what + " in " + CommonString.quoted(in.toString())
                + (config != null ? " in config " + config.getConfigFile() : "") + ". " + exception);
        }
    }

    /**
     * "id" or "id, integer": a unit id with an optional integer held within bounds.
     */
    public static class UnitId_OptInteger extends AbstractParser
    {
        protected final IntBounds bounds;
        protected final String delimiter;

        public UnitId_OptInteger(final IntBounds bounds, final String delimiter)
        {
            this.bounds = bounds;
            this.delimiter = delimiter;
        }

        /** The id of the entry. */
        @Override
        public UnitId parse(final CharSequence input) throws Exception
        {
            return getId(input);
        }

        public UnitId getId(final CharSequence input) throws Exception
        {
            return getGroup("id", input).map(UnitId::from).filter(UnitId::notEmpty).orElseThrow(() -> new Exception("Invalid id"));
        }

        /**
         * @throws Exception when the integer lies outside the bounds
         */
        public Optional<Integer> getInteger(final CharSequence input) throws Exception
        {
            final Optional<Integer> value = getGroup("integer", input).map(String::trim).map(Integer::parseInt);
            if (value.isPresent() && !bounds.encloses(value.get())) throw new Exception("Integer value is out of " + bounds);
            return value;
        }

        @Override
        protected String regex()
        {
            return "^" + grp("id", unit_id()) + grp_non(delim(delimiter) + grp("integer", "-?\\d+"), true) + "$";
        }
    }
}

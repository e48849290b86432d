/*
 * Accepts a file only when its whole name, without the directory part, matches the given regular
 * expression.
 */
package executor;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class PatternFileFilter implements FileFilter {

	public final Pattern pattern;

	public PatternFileFilter(final Pattern p_pattern) {
		pattern = p_pattern;
	}

	@Override
	public boolean accept(File pathname) {
		return pattern.matcher(pathname.getName()).matches();
	}

}

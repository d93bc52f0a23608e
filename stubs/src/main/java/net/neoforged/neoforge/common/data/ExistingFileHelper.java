// Stand-in for NeoForge's ExistingFileHelper: tells data generators which resource files exist (the stand-in
// checks none).
package net.neoforged.neoforge.common.data;

public class ExistingFileHelper
{
}

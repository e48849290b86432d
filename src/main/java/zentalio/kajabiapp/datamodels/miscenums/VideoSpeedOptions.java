/*
 * Maps each playback speed option's numeric id to its label and its player speed, and offers a
 * lookup that falls back to normal speed.
 */
package zentalio.kajabiapp.datamodels.miscenums;

/**
 * Playback speeds offered in the post player's options sheet; the "playback_spd" preference
 * stores the option id.
 */
public enum VideoSpeedOptions
{
    /**
     * The ids run from 0 to 5 in declaration order, and saved settings hold the id, so renumbering
     * an option changes what an existing saved value means.
     */
    Zero_Dot_Five(0, "0.5x", 0.5f),
    Zero_Dot_Seven_Five(1, "0.75x", 0.75f),
    One_Dot_Zero(2, "1.0x", 1.0f),
    One_Dot_Two_Five(3, "1.25x", 1.25f),
    One_Dot_Five(4, "1.5x", 1.5f),
    Two_Dot_Zero(5, "2.0x", 2.0f);

    public final int id;
    public final String userFriendlyString;
    public final float playbackSpeed;

    VideoSpeedOptions(int id, String userFriendlyString, float playbackSpeed)
    {
        this.id = id;
        this.userFriendlyString = userFriendlyString;
        this.playbackSpeed = playbackSpeed;
    }

    /**
     * @return the speed of the option with this id, 1.0 for an unknown id
     */
    public static float getSpeedFromId(int id)
    {
        // A linear scan of the six options: id 3 returns 1.25, while an id such as 9 or -1 matches
        // nothing and falls through to 1.0.
        for (VideoSpeedOptions option : values())
        {
            if (option.id == id)
            {
                return option.playbackSpeed;
            }
        }
        return One_Dot_Zero.playbackSpeed;
    }
}

package zentalio.kajabiapp.datamodels;

/**
 * The product of a settings row in the old site data; kept only as a value of SettingsAdapterObject.
 */
public class ProductOld {
}

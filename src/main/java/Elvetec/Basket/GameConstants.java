package Elvetec.Basket;

/**
 * Constants shared by MainMenu and MenuForm through implements; the arrays are indexed by
 * position, so reordering an entry changes every screen that reads it.
 */
public interface GameConstants {
    // Opciones del menu principal (MainMenu); el titulo de cada pantalla de MenuForm
    String[] MENU_ITEMS = {
        "Jugar", "Concurso", "Nombres", "Opciones", "Jugadores", "Borrar records", "Records"
    };

    // 0..2 los comandos de MenuForm, 3..4 los del menu principal
    String[] COMMAND_LABELS = { "Aceptar", "Atras", "Jugar", "Elegir", "Salir" };

    // 0 autor de los records por defecto, 2..5 nombres por defecto, 6.. textos de MenuForm
    String[] TEXTS = {
        "Pau Gasol", "", "Jugador 1", "Jugador 2", "Jugador 3", "Jugador 4",
        "Triples", "Mates", "Todos", "Sonido", "Vibracion", "Mejor ronda", "Mejor media",
        " jug.", " puntos", " balones", " seg"
    };

    // Parejas ancho, alto de cada cuadro
    byte[] BAR_FRAME_SIZES = { 87, 8, 14, 4 };
    /**
     * Three frames: 96x8, 24x8 and 20x8.
     */
    byte[] DUNK_BAR_FRAME_SIZES = { 96, 8, 24, 8, 20, 8 };
    /**
     * Ten frames of 32x56, matching frames 0..9 used by tripleAnims.
     */
    byte[] PLAYER_FRAME_SIZES = {
        32, 56, 32, 56, 32, 56, 32, 56, 32, 56, 32, 56, 32, 56, 32, 56, 32, 56, 32, 56
    };
    /**
     * Sixteen frames of 32x48; run frames in dunkAnims (flag 0) stay within 0..15.
     */
    byte[] RUN_FRAME_SIZES = {
        32, 48, 32, 48, 32, 48, 32, 48, 32, 48, 32, 48, 32, 48, 32, 48,
        32, 48, 32, 48, 32, 48, 32, 48, 32, 48, 32, 48, 32, 48, 32, 48
    };
    /**
     * Twenty-seven frames of 40x64; dunk frames in dunkAnims (flag 1) stay within 0..26.
     */
    byte[] DUNK_FRAME_SIZES = {
        40, 64, 40, 64, 40, 64, 40, 64, 40, 64, 40, 64, 40, 64, 40, 64, 40, 64,
        40, 64, 40, 64, 40, 64, 40, 64, 40, 64, 40, 64, 40, 64, 40, 64, 40, 64,
        40, 64, 40, 64, 40, 64, 40, 64, 40, 64, 40, 64, 40, 64, 40, 64, 40, 64
    };
}

package Elvetec.Basket;

//Datos del juego: textos, paletas, animaciones y tablas de tiro
public interface GameData {

	//Textos del juego, por su uso en GameCanvas
	String[] texts = {
		"", "Preparado", "Carro completado", "Tiempo agotado", "Fin del concurso",
		"Mate ", "Pulsa una tecla", "Campeon", "Ganador", "Tiempo medio",
		"Puntos medios", "Puntos", "Tiempo", "", "Eliminado",
		"Pulsa para seguir", "", "", "Salir", "Continuar",
		"Orden de salida", "Minimo ", "Ronda superada", "Ronda ", "No llega al minimo"
	};

	//Color de cada jugador
	int[] playerColors = { 0x00c00000, 0x000000c0, 0x00008000, 0x00c06000 };

	//Puntos minimos de las rondas 1..3 de un jugador [concurso][ronda]
	byte[][] roundMinimums = { { 8, 10, 12 }, { 70, 75, 80 } };

	//Paleta de cada jugador para getready, player_red y carrera/mates
	byte[] portraitPalettes = { 22, 23, 24, 25 };
	/**
	 * One entry per player, in the same order as playerColors, so each array needs four entries.
	 */
	byte[] triplePalettes = { 17, 26, 27, 28 };
	/**
	 * Indexed by player like triplePalettes; four entries.
	 */
	byte[] dunkPalettes = { 32, 33, 34, 35 };

	//Animaciones de triples: { cuadro, ticks, x, y, x del balon, y del balon }
	//0 parado, 1 tiro: en el cuadro 2 toma el balon y con x 0xFFFF lo suelta
	byte[] tripleAnimLengths = { 0, 9 };
	/**
	 * Each tripleAnims entry has tripleAnimLengths[i] + 1 steps, since the lengths hold the last
	 * step index: the shot has 10 steps, so its length is 9. The shot's ticks add up to
	 * 2+2+3+3+3+2+3+3+3+1 = 25. Once a step's ball x is 0xFFFF, the ball is no longer drawn in the
	 * hand for the rest of the shot.
	 */
	int[][][] tripleAnims = {
		{ { 0, 1, 73, 58, 81, 84 } },
		{ { 1, 2, 73, 60, 81, 86 }, { 2, 2, 73, 62, 81, 88 }, { 3, 3, 73, 60, 81, 84 },
		  { 4, 3, 73, 56, 81, 76 }, { 5, 3, 73, 52, 81, 68 }, { 6, 2, 73, 50, 0xFFFF, 0 },
		  { 7, 3, 73, 52, 0xFFFF, 0 }, { 8, 3, 73, 56, 0xFFFF, 0 }, { 9, 3, 73, 58, 0xFFFF, 0 },
		  { 0, 1, 73, 58, 0xFFFF, 0 } }
	};

	//Animaciones de mates: { cuadro, dx, dy, 1 si el cuadro es de mates y 0 si de carrera }
	//0 parado, 1 carrera, 2 caida, 3..11 los nueve mates
	byte[][][] dunkAnims = {
		{ { 0, 0, 0, 0 } },
		{ { 1, 17, 0, 0 }, { 2, 17, 0, 0 }, { 3, 17, 0, 0 }, { 4, 17, 0, 0 }, { 5, 17, 0, 0 }, { 6, 17, 0, 0 },
		  { 7, 17, 0, 0 }, { 8, 17, 0, 0 }, { 1, 17, 0, 0 }, { 2, 17, 0, 0 }, { 3, 17, 0, 0 }, { 4, 17, 0, 0 },
		  { 5, 17, 0, 0 }, { 6, 17, 0, 0 }, { 7, 17, 0, 0 }, { 8, 17, 0, 0 }, { 1, 17, 0, 0 }, { 2, 17, 0, 0 },
		  { 3, 17, 0, 0 }, { 4, 17, 0, 0 } },
		{ { 9, 0, 0, 0 }, { 10, 0, 0, 0 }, { 11, 0, 0, 0 }, { 0, 0, 0, 0 } },
		{ { 12, 0, 0, 0 }, { 13, 4, -8, 0 }, { 0, 3, -10, 1 }, { 1, 3, -10, 1 }, { 2, 3, -8, 1 }, { 3, 3, -6, 1 },
		  { 4, 0, -2, 1 }, { 5, 0, 0, 1 }, { 14, 0, 6, 0 }, { 15, 0, 10, 0 }, { 14, 0, 12, 0 }, { 12, 0, 16, 0 } },
		{ { 12, 0, 0, 0 }, { 13, 2, -8, 0 }, { 3, 2, -10, 1 }, { 4, 2, -10, 1 }, { 5, 2, -8, 1 }, { 6, 2, -6, 1 },
		  { 7, 0, -2, 1 }, { 8, 0, 0, 1 }, { 14, 0, 6, 0 }, { 15, 0, 10, 0 }, { 14, 0, 12, 0 }, { 12, 0, 16, 0 } },
		{ { 12, 0, 0, 0 }, { 13, 4, -8, 0 }, { 6, 4, -10, 1 }, { 7, 4, -10, 1 }, { 8, 4, -8, 1 }, { 9, 4, -6, 1 },
		  { 10, 0, -2, 1 }, { 11, 0, 0, 1 }, { 14, 0, 6, 0 }, { 15, 0, 10, 0 }, { 14, 0, 12, 0 }, { 12, 0, 16, 0 } },
		{ { 12, 0, 0, 0 }, { 13, 1, -8, 0 }, { 9, 1, -10, 1 }, { 10, 1, -10, 1 }, { 11, 1, -8, 1 }, { 12, 0, -6, 1 },
		  { 13, 0, -2, 1 }, { 14, 0, 0, 1 }, { 14, 0, 6, 0 }, { 15, 0, 10, 0 }, { 14, 0, 12, 0 }, { 12, 0, 16, 0 } },
		{ { 12, 0, 0, 0 }, { 13, 3, -8, 0 }, { 12, 3, -10, 1 }, { 13, 2, -10, 1 }, { 14, 2, -8, 1 }, { 15, 2, -6, 1 },
		  { 16, 0, -2, 1 }, { 17, 0, 0, 1 }, { 14, 0, 6, 0 }, { 15, 0, 10, 0 }, { 14, 0, 12, 0 }, { 12, 0, 16, 0 } },
		{ { 12, 0, 0, 0 }, { 13, 2, -8, 0 }, { 15, 2, -10, 1 }, { 16, 2, -10, 1 }, { 17, 1, -8, 1 }, { 18, 1, -6, 1 },
		  { 19, 0, -2, 1 }, { 20, 0, 0, 1 }, { 14, 0, 6, 0 }, { 15, 0, 10, 0 }, { 14, 0, 12, 0 }, { 12, 0, 16, 0 } },
		{ { 12, 0, 0, 0 }, { 13, 4, -8, 0 }, { 18, 4, -10, 1 }, { 19, 4, -10, 1 }, { 20, 3, -8, 1 }, { 21, 3, -6, 1 },
		  { 22, 0, -2, 1 }, { 23, 0, 0, 1 }, { 14, 0, 6, 0 }, { 15, 0, 10, 0 }, { 14, 0, 12, 0 }, { 12, 0, 16, 0 } },
		{ { 12, 0, 0, 0 }, { 13, 2, -8, 0 }, { 21, 1, -10, 1 }, { 22, 1, -10, 1 }, { 23, 1, -8, 1 }, { 24, 1, -6, 1 },
		  { 25, 0, -2, 1 }, { 26, 0, 0, 1 }, { 14, 0, 6, 0 }, { 15, 0, 10, 0 }, { 14, 0, 12, 0 }, { 12, 0, 16, 0 } },
		{ { 12, 0, 0, 0 }, { 13, 3, -8, 0 }, { 24, 3, -10, 1 }, { 25, 3, -10, 1 }, { 26, 3, -8, 1 }, { 0, 2, -6, 1 },
		  { 1, 0, -2, 1 }, { 2, 0, 0, 1 }, { 14, 0, 6, 0 }, { 15, 0, 10, 0 }, { 14, 0, 12, 0 }, { 12, 0, 16, 0 } }
	};
	/**
	 * Each entry is the last step index of the matching dunkAnims entry: 20 run steps give 19, 4
	 * fall steps give 3, and 12 steps per dunk give 11. The run moves 20 x 17 = 340 px to the
	 * right. In every dunk the dy values sum to zero (-44 going up, +44 coming down), so the
	 * player lands at the height where he jumped. Adding a step without fixing this table, or
	 * breaking that sum, leaves steps unplayed or the player off the floor.
	 */
	byte[] dunkAnimLengths = { 0, 19, 3, 11, 11, 11, 11, 11, 11, 11, 11, 11 };

	//Por mate: { x inicial, cuadro en que suelta el balon, 3 posiciones del objetivo, 3 esperas de los cursores }
	byte[][] dunkData = {
		{ 4, 7, 34, 40, 46, 0, 8, 16 },
		{ 10, 7, 52, 43, 37, 2, 10, 18 },
		{ 0, 7, 31, 37, 43, 4, 12, 20 },
		{ 16, 7, 46, 52, 58, 1, 9, 17 },
		{ 8, 7, 40, 31, 40, 3, 11, 19 },
		{ 12, 7, 58, 49, 43, 0, 8, 16 },
		{ 2, 7, 37, 46, 52, 2, 10, 18 },
		{ 14, 7, 43, 34, 31, 4, 12, 20 },
		{ 6, 7, 49, 55, 46, 1, 9, 17 }
	};

	//Recorrido del balon segun el error de punteria [dy+4][dx+4]
	byte[][] preferredPaths = {
		{ 10,  9,  9,  9,  9,  9,  9,  9, 11 },
		{ 10,  6,  9,  9,  9,  9,  9,  7, 11 },
		{ 10,  6,  6,  9,  9,  9,  7,  7, 11 },
		{ 10,  6,  6,  5,  4,  5,  7,  7, 11 },
		{ 10,  6,  6,  1,  0,  2,  7,  7, 11 },
		{ 10,  6,  6,  5,  3,  5,  7,  7, 11 },
		{ 10,  6,  6,  8,  8,  8,  7,  7, 11 },
		{ 10,  6,  8,  8,  8,  8,  8,  7, 11 },
		{ 10,  8,  8,  8,  8,  8,  8,  8, 11 }
	};
	//Recorrido del balon segun el error de punteria [dy+4][dx+4], con mas fallos
	byte[][] fallbackPaths = {
		{ 10,  9,  9,  9,  9,  9,  9,  9, 11 },
		{ 10,  6,  9,  9,  9,  9,  9,  7, 11 },
		{ 10,  6,  6,  9,  9,  9,  7,  7, 11 },
		{ 10,  6,  6,  6,  9,  7,  7,  7, 11 },
		{ 10,  6,  6,  6,  0,  7,  7,  7, 11 },
		{ 10,  6,  6,  6,  8,  7,  7,  7, 11 },
		{ 10,  6,  6,  8,  8,  8,  7,  7, 11 },
		{ 10,  6,  8,  8,  8,  8,  8,  7, 11 },
		{ 10,  8,  8,  8,  8,  8,  8,  8, 11 }
	};

	//Desplazamiento de los balones del carro en los 4 cuadros del giro
	byte[] spinOffsets = { 9, 1, 6, 1, 3, 0, 1, 0 };

	//Cuadros del destello del aro; el 0 es el aro en reposo
	byte[] flashFrames = { 0, 1, 2, 3, 4, 2 };

	//Columnas de la cancha de mates: fila 0 losetas 1..2, fila 1 losetas 3..9
	byte[][] tileRows = { { 1, 2, 1, 2, 1, 2, 1, 2 }, { 3, 4, 5, 6, 7, 8, 9, 3 } };

	//Segmento en que cada recorrido pasa por el aro, 0 si falla
	byte[] hitSegments = { 18, 18, 18, 17, 19, 20, 0, 0, 0, 0, 0, 0, 2, 0 };

	//Valor de cada cursor de mates por |parada - punto justo| / 3
	byte[][] aimScores = {
		{ 17, 15, 12, 9, 6, 3, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
		{ 17, 15, 12, 9, 6, 3, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
		{ 16, 14, 11, 8, 5, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }
	};
}//end interface GameData
